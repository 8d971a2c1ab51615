package com.pelmetor.udacet.ui;

import com.pelmetor.udacet.practice.ListItem;

public interface SelectionListener {
    /**
     * ListItem will never be {@literal null} when it's called
     */
    public void onItemSelected(ListItem item);

    /**
     * Called from the cancel button. The dialog stays open unless the listener dismisses it.
     */
    public void onCancel2();
}
