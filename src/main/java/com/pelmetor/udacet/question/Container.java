package com.pelmetor.udacet.question;

import java.util.List;

/**
 * Exposes a child count and a list of options.
 */
public interface Container {
    int getChildCount();
    List getOptions();
}
