/*
 * Runs an Alipay payment off the main thread: the SDK's PayTask takes the order string, its raw
 * result is wrapped in a PayResult and reported to the main API with the fragment's order number
 * and payment channel, and the host activity is finished once the task ends.
 */
package com.pelmetor.udacet.ui.login.payment;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.payment.PayResult;

class AlipayTask extends BackgroundTask {
    final OrderInfoFragment fragment;

    private Activity activity;

    private String orderInfo;

    @Override
    protected Object doInBackground() {
        return pay();
    }

    public AlipayTask(OrderInfoFragment fragment, Activity activity, String orderInfo) {
        super();
        this.fragment = fragment;
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    protected PayResult pay() {
        PayTask alipay = new PayTask(this.activity);
        String result = alipay.pay(orderInfo);
        PayResult payResult = new PayResult(result);
        try {
            // The payment result is returned whether or not this report call throws.
            BaseApplication.getInstance().getMainApi().reportStudy(fragment.order.getOrderNo(), payResult.getStatusCode(), result,
                                                fragment.payType);
        } catch (Exception e) {
        }
        return payResult;
    }

    @Override
    protected void onFinished() {
        activity.finish();
    };

}
