package com.pelmetor.udacet.exception;

/**
 * The camera could not be opened.
 */
public class CameraOpenException extends Exception {
}
