/*
 * Contract for items identified by type and id that carry a collected flag.
 */
package com.pelmetor.udacet.model;

public interface Favoritable {
    int getType();
    int getId();
    void setCollected(boolean isCollected);
    boolean isCollected();
}
