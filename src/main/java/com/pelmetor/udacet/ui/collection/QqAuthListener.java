/*
 * Handles the QQ login result. A completed result is cast to a JSONObject and passed to the
 * fragment's bindAccountJson, an error shows its detail text as a short toast, and a cancel is
 * ignored.
 */
package com.pelmetor.udacet.ui.collection;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqAuthListener implements IUiListener {

    final AccountSettingFragment fragment;

    QqAuthListener(AccountSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object values) {
        JSONObject object = (JSONObject) values;
        fragment.bindAccountJson(object);
    }

    @Override
    public void onError(UiError e) {
        Toast.makeText(fragment.getActivity(), e.errorDetail, Toast.LENGTH_SHORT).show();
    }
}
