package com.pelmetor.udacet.controller;

/**
 * A screen that owns the controller of its questions.
 */
public interface ControllerHost {
    /**
     * The source the screen loads its questions from and submits them through.
     */
    Controller getController();
}
