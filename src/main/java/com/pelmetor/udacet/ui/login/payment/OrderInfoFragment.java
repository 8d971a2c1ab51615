/*
 * Shows one order's name and total fee, lets the user pick WeChat or Alipay as the payment
 * channel, and starts payment on confirm. The order travels as JSON in the fragment arguments, or
 * in the saved state together with the chosen channel after a recreation. onCreate rebuilds the
 * order before onCreateView reads it. On confirm, the app's payment navigator fetches payment data
 * for the order number and channel, and PayCallback carries the payment on, reading order and
 * payType from this fragment.
 */
package com.pelmetor.udacet.ui.login.payment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.payment.Order;
import com.pelmetor.udacet.ui.login.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click and radio-group listener, so every view handler here is routed through
 * onClick and onCheckedChanged.
 */
public class OrderInfoFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * The order
     */
    Order order;

    /**
     * The weixin payment channel cid.
     */
    static final int CID_WEIXIN = 3;

    /**
     * The alipay payment channel cid.
     */
    static final int CID_ALIPAY = 1;

    /**
     * The selected payment channel.
     */
    int payType;

    /**
     * The order argument key.
     */
    public static final String ARG_ORDER_INFO = "_order_info";

    /**
     * The payment channel cid save state key.
     */
    private static final String SAVE_STATE_PAYTYPE = "_paytype";

    /**
     * Returns a new instance of {@link OrderInfoFragment}.
     * 
     * @param order
     *            The order.
     * @return The new instance of {@link OrderInfoFragment}.
     */
    public static Fragment newInstance(Order order) {
        Fragment fragment = new OrderInfoFragment();
        Bundle args = new Bundle();
        // The order passes through the Bundle as a JSON string, and onCreate parses it back with
        // Order.fromJson.
        args.putString(ARG_ORDER_INFO, order.toJsonString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "OrderInfoFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String orderInfo;
        if (savedInstanceState == null) {
            orderInfo = getArguments().getString(ARG_ORDER_INFO);
            // newInstance puts no pay type in the arguments, so a new fragment starts with
            // CID_WEIXIN selected.
            payType = getArguments().getInt(SAVE_STATE_PAYTYPE, CID_WEIXIN);
        } else {
            orderInfo = savedInstanceState.getString(ARG_ORDER_INFO);
            payType = savedInstanceState.getInt(SAVE_STATE_PAYTYPE, CID_WEIXIN);
        }
        try {
            // A parse failure leaves order null, and the check below handles that case.
            order = Order.fromJson(new JSONObject(orderInfo));
        } catch (JSONException e) {}
        if (order == null) {
            // Without an order there is nothing to show or pay, so the host activity is closed.
            getActivity().finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The channel is saved alongside the order so that a recreated fragment keeps the user's
        // choice.
        outState.putInt(SAVE_STATE_PAYTYPE, payType);
        if (order != null) {
            outState.putString(ARG_ORDER_INFO, order.toJsonString());
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.order_info, container, false);
        v.findViewById(R.id.back).setOnClickListener(this);
        TextView titleText = (TextView) v.findViewById(R.id.productTitle);
        titleText.setText(order.getOrderName());
        TextView costText = (TextView) v.findViewById(R.id.totalFee);
        costText.setText("￥" + order.getTotalFee());
        RadioGroup group = (RadioGroup) v.findViewById(R.id.payChannels);
        // Preselects the radio button for the current channel, and any other value leaves none
        // checked.
        if (payType == CID_WEIXIN) {
            group.check(R.id.radioWeixin);
        } else if (payType == CID_ALIPAY) {
            group.check(R.id.radioAlipay);
        }
        // The listener is attached after the initial check, so preselection does not fire
        // onCheckedChanged.
        group.setOnCheckedChangeListener(this);
        v.findViewById(R.id.confirmButton).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.confirmButton:
                submitPay();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radioWeixin:
                payType = CID_WEIXIN;
                break;
            case R.id.radioAlipay:
                payType = CID_ALIPAY;
                break;
        }
    }

    /**
     * Submits payment.
     */
    protected void submitPay() {
        // Channel ids are positive (Alipay 1, WeChat 3), so zero or less means none was chosen,
        // and a toast asks the user to pick one.
        if (payType <= 0) {
            Toast.makeText(getActivity(), "请选择支付方式", Toast.LENGTH_SHORT).show();
        } else {
            // PayCallback receives the fetched payment data and keeps the loading indicator shown
            // while it is fetched.
            getApp().createPaymentNavigator().fetchOrder(getActivity(), payType, order.getOrderNo(), new PayCallback(this));
        }
    }
}
