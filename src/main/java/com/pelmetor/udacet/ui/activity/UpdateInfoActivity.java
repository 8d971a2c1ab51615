package com.pelmetor.udacet.ui.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.model.UpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the update found ("update_info", the UpdateInfo as JSON) in a dialog: update now opens the
 * download link; the screen closes with the dialog. A compulsory update has no "later".
 */
public class UpdateInfoActivity extends BaseActivity {

    UpdateInfo updateInfo;

    /** Opened from the splash for any user, so no login guard. */
    @Override
    protected String[] getScreenNames() {
        return new String[0];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Unparseable update info closes the screen before any dialog is shown.
            updateInfo = new UpdateInfo(new JSONObject(getIntent().getStringExtra("update_info")));
        } catch (JSONException e) {
            finish();
            return;
        }
        Dialog dialog = new Dialog(this, R.style.Dialog_black);
        dialog.setContentView(R.layout.app_alert_update_dialog);
        ((TextView) dialog.findViewById(R.id.message)).setText(updateInfo.getDescription());
        dialog.findViewById(R.id.positive).setOnClickListener(new UpdateConfirmListener(this, dialog));
        View later = dialog.findViewById(R.id.negative);
        later.setOnClickListener(new DismissDialogListener(this, dialog));
        // A compulsory update hides "later", and back or a touch outside can't dismiss the dialog.
        if (updateInfo.isCompulsory()) {
            later.setVisibility(View.GONE);
            dialog.setCancelable(false);
        }
        // Any way the dialog closes, whether by a button, back or a touch outside, also finishes
        // this screen.
        dialog.setOnDismissListener(new FinishOnDismissListener(this));
        dialog.show();
    }

    /**
     * Opens the link in whatever app handles it. With no such app, nothing happens.
     */
    void openUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // no browser
        }
    }
}
