/*
 * Shows course or paper-set instructions in a web view, with share and purchase actions. Its
 * flags, course id and share JSON come from saved state on recreation and from intent extras
 * otherwise, and onSaveInstanceState saves them all again. onInit picks the header text and
 * decides which footer controls to show and wire. onClick routes clicks on those controls to
 * share, open the course, or purchase.
 */
package com.pelmetor.udacet.ui.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.purchase.PurchasePresenter;
import com.pelmetor.udacet.component.share.ShareData;
import com.pelmetor.udacet.component.share.ShareHelper;
import com.pelmetor.udacet.component.share.ShareHost;
import com.pelmetor.udacet.component.share.ShareInfo;
import com.pelmetor.udacet.component.webview.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseInstructionActivity extends WebViewActivity implements
		ShareHost {

	private boolean isCourse;
	private boolean purchased;
	private int courseId;
	private boolean showFooter;
	private String shareJson;
	private PurchasePresenter purchasePresenter;

	/**
	 * These defaults match the intent defaults used in onInit: not a course, not purchased, and
	 * footer shown.
	 */
	public CourseInstructionActivity() {
		this.isCourse = false;
		this.purchased = false;
		this.showFooter = true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_course_instruction;
	}

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		if (savedInstanceState != null) {
			this.isCourse = savedInstanceState.getBoolean("arg_is_course");
			this.purchased = savedInstanceState.getBoolean("arg_purchased");
			this.courseId = savedInstanceState.getInt("arg_course_id");
			this.showFooter = savedInstanceState.getBoolean("arg_show_footer");
			this.shareJson = savedInstanceState.getString("arg_share_json");
		} else {
			this.isCourse = getIntent().getBooleanExtra("arg_is_course", false);
			this.purchased = getIntent()
					.getBooleanExtra("arg_purchased", false);
			this.courseId = getIntent().getIntExtra("arg_course_id", 0);
			this.showFooter = getIntent().getBooleanExtra("arg_show_footer",
					true);
			this.shareJson = getIntent().getStringExtra("arg_share_json");
		}
		findViewById(R.id.share_view).setOnClickListener(this);
		TextView headerText = (TextView) findViewById(R.id.header_text);
		if (this.isCourse) {
			headerText.setText("课程详情");
		} else {
			headerText.setText("套卷详情");
		}
		// The footer area appears only for an unpurchased item that has showFooter set. Otherwise
		// the whole wrap is hidden and none of its controls get a listener. For a non-course item,
		// the footer view and its text are hidden, but the purchase button is still wired.
		if (!this.purchased && this.showFooter) {
			View footerView = findViewById(R.id.footer_view);
			footerView.setOnClickListener(this);
			if (!this.isCourse) {
				footerView.setVisibility(View.GONE);
				findViewById(R.id.footer_text_view).setVisibility(View.GONE);
			}
			findViewById(R.id.purchase_button).setOnClickListener(this);
		} else {
			findViewById(R.id.footer_wrap_view).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("arg_is_course", this.isCourse);
		outState.putBoolean("arg_purchased", this.purchased);
		outState.putInt("arg_course_id", this.courseId);
		outState.putBoolean("arg_show_footer", this.showFooter);
		outState.putString("arg_share_json", this.shareJson);
	}

	@Override
	protected void loadPage() {
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.share_view:
			share();
			break;
		case R.id.footer_view:
			openCourse();
			break;
		case R.id.purchase_button:
			purchase();
			break;
		}
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
	}

	private void purchase() {
		// The presenter is created on the first purchase and reused after that, so later purchases
		// keep the same course id.
		if (this.purchasePresenter == null) {
			this.purchasePresenter = new PurchasePresenter(this, this.courseId);
		}
		this.purchasePresenter.purchase(new PurchaseCallback(this));
	}

	private void openCourse() {
		Intent intent = new Intent(this, CourseActivity.class);
		intent.putExtra("arg_id", this.courseId);
		this.startActivity(intent);
		// Finishes this activity, so the course screen replaces this instruction screen.
		finish();
	}

	private void share() {
		// With no share JSON, a tap on share does nothing.
		if (!TextUtils.isEmpty(this.shareJson)) {
			ShareHelper.share(this, this, ShareHelper.getDefault());
		}
	}

	@Override
	public ShareData getShareData() {
		ShareData data;
		if (TextUtils.isEmpty(this.shareJson)) {
			data = null;
		} else {
			ShareInfo shareData = new ShareInfo();
			// If the JSON is malformed or lacks "title" or "body", parsing stops at that point.
			// Fields already set stay set, the rest stay unset, and the data is still returned
			// with the inherited url.
			try {
				JSONObject json = new JSONObject(this.shareJson);
				shareData.setTitle(json.getString("title"));
				shareData.setContent(json.getString("body"));
			} catch (JSONException e) {
			}
			shareData.setUrl(url);
			data = shareData;
		}
		return data;
	}

}
