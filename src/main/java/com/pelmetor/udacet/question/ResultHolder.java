/*
 * Declares storing and reading a result as a JSON string.
 */
package com.pelmetor.udacet.question;

public interface ResultHolder {
    void setResult(String resultJson);
    String getResult();
}
