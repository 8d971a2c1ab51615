/*
 * Dialog showing the loading-screen layout with an optional message line.
 */
package com.pelmetor.udacet.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelmetor.udacet.R;

public class MessageDialog extends Dialog {

    public MessageDialog(Context context) {
        super(context, R.style.Dialog_black);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadingscreen);
    }

    public void showMessage(String message) {
        // The layout is set in onCreate, so the view exists only after the dialog has been shown.
        TextView view = (TextView) findViewById(R.id.message);
        view.setVisibility(View.VISIBLE);
        view.setText(message);
    }

}
