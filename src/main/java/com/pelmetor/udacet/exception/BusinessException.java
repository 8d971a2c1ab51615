package com.pelmetor.udacet.exception;

import com.pelmetor.http.exception.HttpException;

/**
 * The server refused the request with a business error code.
 */
public class BusinessException extends HttpException {
    private final int code;

    /**
     * The code is kept apart from the message, so handlers can branch on it.
     */
    public BusinessException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
