package com.pelmetor.udacet.error;

/**
 * Another name for {@link com.pelmetor.udacet.exception.ApiError}.
 */
public class ApiError extends com.pelmetor.udacet.exception.ApiError {

    /**
     * Code and message pass unchanged to the exception package's ApiError.
     */
    public ApiError(int code, String message) {
        super(code, message);
    }
}
