/*
 * Contract for tree nodes that report whether they expand and that hold child groups.
 */
package com.pelmetor.udacet.model;

import java.util.List;

public interface Group {

    public boolean isExpandable();

    public List getChildren();
    public void addChild(Group value);
}
