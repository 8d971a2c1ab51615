/*
 * Parses the order JSON carried in the launching intent and shows the resulting order in an
 * OrderInfoFragment that fills the content area.
 */
package com.pelmetor.udacet.ui.activity.payment;

import android.os.Bundle;

import com.pelmetor.udacet.payment.Order;
import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.login.payment.OrderInfoFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoActivity extends BaseActivity {

    @Override
    protected void onSetup(Bundle savedInstanceState, boolean rotated) {
        super.onSetup(savedInstanceState, rotated);

        // Builds the fragment only on a fresh start, so after rotation or restore the existing
        // fragment is kept.
        if (!rotated && savedInstanceState == null) {
            String oriInfo = getIntent().getStringExtra("_order_info");

            Order order = null;
            // A JSONException is swallowed, so text that does not parse leaves order null and the
            // fragment is still added with null.
            try {
                order = Order.fromJson(new JSONObject(oriInfo));
            } catch (JSONException e) {
            }

            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, OrderInfoFragment.newInstance(order), "OrderInfoFragment").commit();
        }
    }
}
