/*
 * Callbacks that ActionPopupWindow sends for its three menu entries and toggle view.
 */
package com.pelmetor.udacet.ui;

import android.view.View;

public interface ActionPopupListener {
    public void onPrimaryAction();
    public void onSecondaryAction();
    public void onTertiaryAction();
    public void onToggleClicked(View v);
}
