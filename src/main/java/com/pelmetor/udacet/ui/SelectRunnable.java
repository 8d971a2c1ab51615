package com.pelmetor.udacet.ui;

import com.pelmetor.udacet.practice.ListItem;

/**
 * Hands the chosen {@link ListItem list item} to the dialog's {@link SelectionListener}.
 */
class SelectRunnable implements Runnable {

    final SelectionDialog dialog;
    /**
     * One instance is reused. A later selection replaces the item before the delayed run.
     */
    private ListItem item;

    SelectRunnable(SelectionDialog dialog) {
        this.dialog = dialog;
    }

    public void setItem(ListItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        // Checked again at run time, because the listener or item may change during the delay.
        if (dialog.listener != null && item != null) {
            dialog.listener.onItemSelected(item);
        }
    }
}
