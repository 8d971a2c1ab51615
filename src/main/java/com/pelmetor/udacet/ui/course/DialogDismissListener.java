/*
 * Click handler for the purchase dialog's cancel button; it dismisses whatever dialog the owner
 * currently holds.
 */
package com.pelmetor.udacet.ui.course;

import android.view.View;

class DialogDismissListener implements View.OnClickListener{

    final HomeCourseFragment owner;

    DialogDismissListener(HomeCourseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
