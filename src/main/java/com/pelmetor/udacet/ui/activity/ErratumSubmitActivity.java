/*
 * Collects a free-text erratum and sends it on a background task with the target's three ids from
 * the intent. On success it thanks the user and closes, and on error it leaves the screen open
 * with the text kept.
 */
package com.pelmetor.udacet.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.async.BackgroundTask;

/**
 * Sends an erratum report for the item named by arg_target_id, arg_target_kind and arg_target_type.
 */
public class ErratumSubmitActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read only when the send button is tapped; onSetup must run first.
     */
    private EditText contentView;

    @Override
    protected void onSetup(Bundle savedInstanceState, boolean rotated) {
        super.onSetup(savedInstanceState, rotated);
        setContentView(R.layout.erratum_submit);
        contentView = (EditText) findViewById(R.id.erratum_content);
        // The activity itself handles the send button, so onClick sees only this view.
        findViewById(R.id.erratum).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String body = contentView.getText().toString().trim();
        // A blank or whitespace-only report never reaches the server; the hint toast asks for text
        // instead.
        if (TextUtils.isEmpty(body)) {
            Toast.makeText(this, R.string.erratum_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        // A missing extra reads as 0, and that 0 is still sent.
        final int targetId = getIntent().getIntExtra("arg_target_id", 0);
        final int targetKind = getIntent().getIntExtra("arg_target_kind", 0);
        final int contentType = getIntent().getIntExtra("arg_target_type", 0);
        new BackgroundTask<Void>() {
            @Override
            protected void onStart() {
                showLoadingDefault();
            }

            @Override
            protected Void doInBackground() throws Exception {
                // The argument order (type, kind, id) differs from the order the extras are read
                // above.
                getApp().getMainApi().submitErratum(contentType, targetKind, targetId, body);
                return null;
            }

            @Override
            protected void onSuccess(Void result) {
                Toast.makeText(ErratumSubmitActivity.this, R.string.erratum_success, Toast.LENGTH_SHORT).show();
                // The screen closes only on success.
                finish();
            }

            @Override
            protected void onError(Exception e) {
                handleError(e);
            }

            @Override
            protected void onFinish() {
                // Runs after success or error, so the loading view is always hidden.
                hideLoading();
            }
        }.executeOn(getApp().getTaskExecutor());
    }
}
