package com.pelmetor.udacet.datasource;

import java.util.List;

/**
 * Source of the questions a question screen pages through: loads them page by page, keeping them
 * in the practice question store, and submits the answers.
 */
public interface Controller {
    /**
     * The questions after the first offset ones; an empty list when there are no more.
     */
    List load(int offset) throws Exception;

    /**
     * Sends the answered questions; returns the result path the result screen opens.
     */
    String submit(List questions) throws Exception;
}
