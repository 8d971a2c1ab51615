/*
 * Limits the signature input while the user types and refreshes the fragment's remaining-room
 * counter after each change.
 */
package com.pelmetor.udacet.ui.collection;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.util.AppUtils;

class SignatureTextWatcher implements TextWatcher {
    private int remaining;
    final SignatureFragment fragment;

    SignatureTextWatcher(SignatureFragment signatureFragment) {
        fragment = signatureFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Each edit is passed to the limit helper with its changed range and a limit of 40.
        AppUtils.limitInputLength(fragment.signatureInput, sequence, start, count, 40);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Integer division truncates toward zero: a weighted length of 11 gives 69 / 2 = 34, and
        // 84 gives -2, which is raised to 0 below.
        this.remaining = (80 - AppUtils.countWeightedLength(editable.toString())) / 2;
        if (this.remaining < 0) {
            this.remaining = 0;
        }
        fragment.counterText.setText(String.format(fragment.getString(R.string.fmt_signature_counter), Integer.valueOf(this.remaining)));
    }
}
