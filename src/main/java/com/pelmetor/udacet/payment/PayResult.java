/*
 * Parses a payment result string made of semicolon-separated key={value} parts into status, memo
 * and result fields. It also keeps the raw string and maps the status to a small integer code.
 */
package com.pelmetor.udacet.payment;

import android.text.TextUtils;

public class PayResult {

	private String resultStatus;

	private String memo;

    private String result;

    private String source;

    public PayResult(String resultStatus) {
    	source = resultStatus;
        if (!TextUtils.isEmpty(resultStatus)) {
            String[] resultParams = resultStatus.split(";");
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("resultStatus")) {
                    this.resultStatus = extract(resultParam, "resultStatus");
                }

                if (resultParam.startsWith("result")) {
                    result = extract(resultParam, "result");
                }
                
                if (resultParam.startsWith("memo")) {
                	memo = extract(resultParam, "memo");
                }
            }
        }
    }
    
    @Override public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={"
                + result + "}";
	}

    /**
     * Returns the text between fieldName={ and the last closing brace, so memo={ok} gives ok.
     */
    private String extract(String s, String fieldName) {
        int start = s.indexOf(fieldName + "={");
        return s.substring(start + fieldName.length() + 2, s.lastIndexOf("}"));
    }
    
    public String getResultStatus() {
        return resultStatus;
    }
    /**
     * Status 9000 gives 1, 8000 gives 2 and 6001 gives 3. Any other status, including a missing
     * one, gives 0.
     */
    public int getStatusCode() {
        if ("9000".equals(getResultStatus())) {
            return 1;
        }
        if ("8000".equals(getResultStatus())) {
            return 2;
        }
        if ("6001".equals(getResultStatus())) {
            return 3;
        }
        return 0;
    }

}
