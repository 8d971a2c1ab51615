/*
 * A dialog shown by CheckinManager when a check-in is due; it lets the user close it or open
 * CheckinCalendarActivity. It reads the manager's source and context fields, so it depends on
 * checkIn having set them before the status arrives.
 */
package com.pelmetor.udacet.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.ui.activity.checkin.CheckinCalendarActivity;

class CheckinDialog extends Dialog implements View.OnClickListener {


    final CheckinManager manager;

    public CheckinDialog(CheckinManager manager, Context context) {
        super(context, R.style.Dialog_black);
        this.manager = manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadingscreen_checkin);

        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.goto_check).setOnClickListener(this);
        // Only the lesson source replaces the icon, title and first description; any other source
        // keeps the layout's default texts.
        if ("checkin_check_lesson".equals(manager.source)) {
            ((ImageView)findViewById(R.id.icon)).setImageResource(R.drawable.ic_checkin_lesson);
            ((TextView)findViewById(R.id.title)).setText("精神可嘉");
            ((TextView)findViewById(R.id.desc1)).setText("一节课这么多内容都被你学完啦，真厉害！");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close: {
                dismiss();
            }
                break;
            case R.id.goto_check: {
                dismiss();
                // The dialog is dismissed first, then the calendar screen is started.
                openCalendar();
            }
                break;
        }
    }

    private void openCalendar() {
        // Starts from the manager's stored context, not the dialog's own context.
        Intent intent = new Intent(manager.context, CheckinCalendarActivity.class);
        manager.context.startActivity(intent);
    }
}
