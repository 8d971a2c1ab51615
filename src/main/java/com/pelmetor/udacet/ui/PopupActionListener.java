/*
 * Callbacks SimplePopupWindow sends for its three menu entries.
 */
package com.pelmetor.udacet.ui;

public interface PopupActionListener {
    public void onPrimaryAction();
    public void onSecondaryAction();
    public void onTertiaryAction();
}
