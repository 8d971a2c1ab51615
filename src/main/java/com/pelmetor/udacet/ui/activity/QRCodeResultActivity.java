/*
 * Shows a scanned QR result string as formatted rich text. The string comes from saved state when
 * the activity is recreated and from the intent's "arg_result" extra otherwise, and it is saved
 * again under the same key.
 */
package com.pelmetor.udacet.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.util.CommonUtils;

public class QRCodeResultActivity extends BaseActivity {

	private String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			result = savedInstanceState.getString("arg_result");
		} else {
			result = getIntent().getStringExtra("arg_result");
		}
		setContentView(R.layout.activity_qrcode_result);
		findViewById(R.id.back_button).setOnClickListener(
				new BackClickListener(this));
		// The raw string goes through CommonUtils.formatText, and the app's shared rich-text
		// renderer then draws it into result_view.
		CharSequence html = CommonUtils.formatText((CharSequence) result);
		TextView resultView = (TextView) findViewById(R.id.result_view);
		getApp().getRichText().show(resultView, html);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("arg_result", result);
	}

}
