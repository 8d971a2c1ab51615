/*
 * Two-button confirmation dialog configured by a DialogBuilder. onCreate finds its views and marks
 * itself created, then copies the builder's title and button texts. It wires each button to a
 * forwarder that runs the builder's listener and then dismisses, and finally applies the builder's
 * style to hide panels or a button.
 */
package com.pelmetor.udacet.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelmetor.udacet.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Read by the forwarders at click time, so they use whatever listeners the builder holds at
     * that moment.
     */
    DialogBuilder builder;
    private TextView titleView;
    private TextView leftButton, rightButton;
    private boolean created = false;
    private View panelOne, panelTwo, panelThree;

    ConfirmDialog(DialogBuilder builder, Context context) {
        super(context, R.style.Dialog_black);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_confirm);
        // The close view only dismisses; neither builder listener runs.
        findViewById(R.id.close).setOnClickListener(this);
        this.leftButton = (TextView) findViewById(R.id.button_left);
        this.rightButton = (TextView) findViewById(R.id.button_right);
        this.titleView = (TextView) findViewById(R.id.question);
        this.panelOne = findViewById(R.id.panel_1);
        this.panelTwo = findViewById(R.id.panel_2);
        this.panelThree = findViewById(R.id.panel_3);
        created = true;
        // Binding has to follow the findViewById calls because bindContent dereferences every view
        // field.
        bindContent();
    }

    @Override
    public void onClick(View v) {
        // Only the close view is registered with this listener; the two buttons use their own
        // forwarders.
        dismiss();
    }

    private void bindContent() {
        titleView.setText(builder.title);
        leftButton.setText(builder.leftText);
        this.leftButton.setOnClickListener(new LeftClickForwarder(this));
        this.rightButton.setText(builder.rightText);
        this.rightButton.setOnClickListener(new RightClickForwarder(this));
        applyStyle(builder.style);
    }

    // 1: left button only, 2: right button only, 3: hide the first and third panels
    private void applyStyle(int style) {
        // Any other value, including the unset builder default of 0, leaves every panel and button
        // visible.
        switch (style) {
            case 1: {
                panelTwo.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
            }
                break;
            case 2: {
                panelTwo.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
            }
                break;
            case 3: {
                panelOne.setVisibility(View.GONE);
                panelThree.setVisibility(View.GONE);
            }
                break;
            default:
                break;
        }
    }
}
