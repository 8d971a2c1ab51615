package com.pelmetor.udacet.ui.activity.payment;

import android.os.Bundle;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.login.payment.ProductListFragment;

/**
 * Shows the product list, from which courses are chosen and ordered.
 */
public class ProductListActivity extends BaseActivity {

    /** The list asks a guest to log in itself, only to buy, so no login guard. */
    @Override
    protected String[] getScreenNames() {
        return new String[0];
    }

    @Override
    protected void onSetup(Bundle savedInstanceState, boolean rotated) {
        super.onSetup(savedInstanceState, rotated);
        // Added only on a first creation. After a rotation or restore the tagged list comes back
        // by itself, and adding it again would stack a second list.
        if (!rotated && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ProductListFragment.newInstance(), "ProductListFragment").commit();
        }
    }
}
