/*
 * Business error with the code fixed at 404; only the message varies.
 */
package com.pelmetor.udacet.exception;

/**
 * The server answered 404.
 */
public class NotFoundException extends BusinessException {

    public NotFoundException(String message) {
        super(404, message);
    }
}
