/*
 * Edits the user's signature: the input is filled in from the current user, a counter shows how
 * much room is left, and confirming writes the trimmed text into the host activity's profile. The
 * host activity must implement ProfileEditListener, because saveSignature casts to it.
 * SignatureTextWatcher keeps the counter current while the user types, reading counterText and
 * signatureInput directly, which is why both are package-private.
 */
package com.pelmetor.udacet.ui.collection;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.ui.activity.ucenter.ProfileEditListener;
import com.pelmetor.udacet.ui.login.BaseFragment;
import com.pelmetor.udacet.util.AppUtils;

public class SignatureFragment extends BaseFragment implements View.OnClickListener {
    TextView counterText;
    EditText signatureInput;
    private View closeButton;
    private View confirmButton;

    public static SignatureFragment newInstance() {
        return new SignatureFragment();
    }

    @Override
    public String getPageName() {
        return "SignatureSetFragment";
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signature, container, false);
        // Views are bound before the watcher is attached, so the setText that fills in the input
        // in bindViews does not run the watcher, and bindViews computes the counter itself.
        bindViews(view);
        bindListeners();
        return view;
    }

    private void bindViews(View v) {
        closeButton = v.findViewById(R.id.btn_back);
        confirmButton = v.findViewById(R.id.btn_ok);
        signatureInput = (EditText) v.findViewById(R.id.edit_signature);
        String signature = getApp().getCurrentUser().getSignature();
        if (!TextUtils.isEmpty(signature)) {
            this.signatureInput.setText(signature);
            this.signatureInput.setSelection(signature.length());
        }
        counterText = (TextView) v.findViewById(R.id.text_counter);
        int remaining = 80;
        int wordCount = AppUtils.countDisplayWidth(this.signatureInput.getText().toString());
        if (wordCount != 0)
            remaining = 80 - wordCount;
        // The counter shows half the remaining width: an empty input gives 80 / 2 = 40, and a
        // width of 10 gives (80 - 10) / 2 = 35.
        counterText.setText(String.format(getString(R.string.fmt_signature_counter), Integer.valueOf(remaining / 2)));
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        signatureInput.addTextChangedListener(new SignatureTextWatcher(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                saveSignature();
                break;
            case R.id.btn_back:
                closeEditor();
                break;
        }
    }

    private void saveSignature() {
        String signature = signatureInput.getText().toString().trim();
        ProfileEditListener listener = ((ProfileEditListener) getActivity());
        // The new text goes into the host's profile object, and the host is then called with the
        // key "signature".
        listener.getProfile().setSignature(signature);
        listener.onChildSelected("signature");
    }

    public void closeEditor() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(signatureInput.getWindowToken(), 0);
        getActivity().finish();
    }
}
