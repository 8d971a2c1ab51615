/*
 * Records a grading choice on a ResultHolder: the easy button id stores "2", any other id stores
 * "1", and onDone does nothing.
 */
package com.pelmetor.udacet.ui.pager;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.pager.PageCallback;
import com.pelmetor.udacet.question.ResultHolder;

final class ChoiceSelectAction implements PageCallback {
    final int choice;

    ChoiceSelectAction(int choice) {
        this.choice = choice;
    }

    @Override
    public void onResult(Object data) {
        ((ResultHolder)data).setResult(choice == R.id.btn_easy ? 2+"" : 1+"");
    }

    @Override
    public void onDone() {
    }
}
