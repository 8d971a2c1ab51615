package com.pelmetor.udacet.model;

/**
 * Item that reports a completed count and a score by type.
 */
public interface Progressive {
    int getType();
    int getCompleted();
    int getScore();
}
