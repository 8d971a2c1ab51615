package com.pelmetor.udacet.exception;

/**
 * The server answered with an error code and a message to show.
 */
public class ApiError extends ServiceException {
    private final int code;

    /**
     * The message goes to getMessage, and the code is kept apart for getCode.
     */
    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
