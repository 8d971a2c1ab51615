/*
 * Receives the payment data fetched for an OrderInfoFragment's order and hands it to the matching
 * payment SDK. It keeps the fragment's loading indicator up from start to finish.
 */
package com.pelmetor.udacet.ui.login.payment;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.pelmetor.udacet.task.EmptyTaskCallback;

class PayCallback extends EmptyTaskCallback {
    final OrderInfoFragment fragment;

    PayCallback(OrderInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.showLoading();
    }

    @Override
    public void onSuccess(Object result) {
        if (result instanceof PayReq) {
            // WeChat
            PayReq req = (PayReq) result;
            fragment.getApp().getWeixinApi().sendReq(req);
            fragment.getActivity().finish();
        } else {
            // Any result that is not a WeChat PayReq is taken to be the Alipay order string and
            // paid through AlipayTask, which finishes the activity itself.
            AlipayTask alipayTask = new AlipayTask(fragment, fragment.getActivity(), (String) result);
            alipayTask.submit(fragment.getApp().getCachedImageExecutor());
        }
    }

    @Override
    public void onFinish() {
        fragment.hideLoading();
    }
}
