package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's response base. */
public class BaseResp {
    public int errCode;
    public String transaction;

    /**
     * Lacks the SDK's ERR_COMM (-1) and ERR_UNSUPPORT (-5).
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
    }
}
