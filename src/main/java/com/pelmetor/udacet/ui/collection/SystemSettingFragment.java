/*
 * Runs the settings screen: it binds the rows, routes each click to an action, and reports cache
 * size, notification state and update checks through background tasks and a callback. The cache
 * and notification tasks receive this fragment and write straight into its package-private views,
 * so the views must be bound in onCreateView before onActivityCreated starts the tasks. Two Future
 * slots hold the running work: cacheTask holds the size load or a clear, and notificationTask
 * holds the load or a save; onDestroy cancels both. Update checks use this fragment as the
 * TaskCallback.
 */
package com.pelmetor.udacet.ui.collection;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.share2.ShareDialog;
import com.pelmetor.udacet.model.UpdateInfo;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.task.TaskCallback;
import com.pelmetor.udacet.ui.activity.ucenter.AboutAppActivity;
import com.pelmetor.udacet.ui.activity.ucenter.AccountSettingActivity;
import com.pelmetor.udacet.ui.activity.ucenter.FeedbackActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;
import com.pelmetor.udacet.util.AppUtils;

import java.util.concurrent.Future;

public class SystemSettingFragment extends BaseFragment implements View.OnClickListener, TaskCallback {
	/**
	 * Package-private so that CacheSizeTask and CacheClearTask can disable it when there is
	 * nothing to clear.
	 */
	RelativeLayout clearCacheLayout;

	TextView cacheSizeText;

	/**
	 * Package-private so that the notification tasks can set it, disable it and enable it again.
	 */
	CheckedTextView notificationCheck;

	private View backButton;

	private RelativeLayout accountLayout;

	private RelativeLayout shareLayout;

	private RelativeLayout feedbackLayout;

	private RelativeLayout checkUpdateLayout;

	private RelativeLayout rateLayout;

	private RelativeLayout aboutLayout;

	/**
	 * Holds either the initial load or a save; while it is unfinished, clicks on the checkbox
	 * start nothing.
	 */
	private Future notificationTask;

	/**
	 * Holds either the size load or a clear; starting a clear cancels an unfinished size load.
	 */
	private Future cacheTask;

	private ImageView redDot;

	public static SystemSettingFragment newInstance() {
		return new SystemSettingFragment();
	}

	@Override
	public String getPageName() {
		return "SystemSettingFragment";
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both tasks run on the app's cached image executor, and their futures are kept so
		// onDestroy can cancel them.
		cacheTask = new CacheSizeTask(this, getResources().getStringArray(R.array.file_size_units)).execute(getApp().getCachedImageExecutor());
		notificationTask = new NotificationSettingLoadTask(this).execute(getApp().getCachedImageExecutor());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_system_setting, container, false);
		bindViews(view);
		bindListeners();
		return view;
	}

	private void bindViews(View v) {
		backButton = v.findViewById(R.id.btn_back);
		accountLayout = (RelativeLayout) v.findViewById(R.id.layout_account);
		redDot = (ImageView) v.findViewById(R.id.item_red_dot);
		clearCacheLayout = (RelativeLayout) v.findViewById(R.id.layout_clear_cache);
		cacheSizeText = (TextView) v.findViewById(R.id.text_cache_size);
		notificationCheck = (CheckedTextView) v.findViewById(R.id.check_notification);
		shareLayout = (RelativeLayout) v.findViewById(R.id.layout_share);
		feedbackLayout = (RelativeLayout) v.findViewById(R.id.layout_feedback);
		checkUpdateLayout = (RelativeLayout) v.findViewById(R.id.layout_check_update);
		rateLayout = (RelativeLayout) v.findViewById(R.id.layout_rate_comment);
		aboutLayout = (RelativeLayout) v.findViewById(R.id.layout_about);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		notificationCheck.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		checkUpdateLayout.setOnClickListener(this);
		rateLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();

		UserInfo userInfo = getApp().getCurrentUser();
		// The red dot shows when there is no current user or the user has no binding, and it is
		// hidden only when hasAnyBinding is true; onStart checks this again each time the screen
		// starts.
		if (userInfo == null) {
			redDot.setVisibility(View.VISIBLE);
		} else if (userInfo.hasAnyBinding()) {
			this.redDot.setVisibility(View.GONE);
		} else {
			redDot.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both futures are cancelled with the interrupt flag set, unlike the cancel(false) in
		// clearCache.
		AppUtils.cancelFuture(notificationTask, true);
		notificationTask = null;
		AppUtils.cancelFuture(cacheTask, true);
		cacheTask = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to the share dialog, which is opened from the share row.
		ShareDialog.handleResult(data, requestCode, ShareDialog.createListener());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			getActivity().finish();
			break;

		case R.id.layout_clear_cache:
			clearCache();
			break;

		case R.id.check_notification:
			// The requested value is the opposite of the current check state; the checkbox itself
			// changes only when NotificationSettingSaveTask succeeds.
			setNotificationEnabled(!notificationCheck.isChecked());
			break;

		case R.id.layout_check_update:
			checkUpdate();
			break;

		case R.id.layout_share:
			ShareDialog.showDialog(getActivity(), BaseApplication.getInstance(), ShareDialog.createListener());
			break;

		case R.id.layout_feedback:
			openFeedback();
			break;

		case R.id.layout_about:
			openAbout();
			break;

		case R.id.layout_rate_comment:
			openRateComment();
			break;

		case R.id.layout_account:
			openAccountSettings();
			break;
		}
	}

	private void openAccountSettings() {
		startActivity(new Intent(getActivity(), AccountSettingActivity.class));
	}

	private void openRateComment() {
		// The store page is addressed by this app's package name.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName()));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No app store installed to handle the request.
		}
	}

	/**
	 * 打开关于页面
	 * 
	 */
	private void openAbout() {
		startActivity(new Intent(getActivity(), AboutAppActivity.class));
	}

	/**
	 * 打开反馈页面
	 * 
	 */
	private void openFeedback() {
		startActivity(new Intent(getActivity(), FeedbackActivity.class));
	}

	/**
	 * 设置通知开关
	 * 
	 * @param enabled
	 *            通知开关
	 */
	protected void setNotificationEnabled(boolean enabled) {
		// A new save starts only when there is no notification task or the last one is done, so
		// taps during the initial load or a pending save are dropped.
		if (notificationTask == null || notificationTask.isDone()) {
			notificationTask = new NotificationSettingSaveTask(this, enabled).execute(getApp().getCachedImageExecutor());
		}
	}

	/**
	 * 清除缓存
	 * 
	 */
	protected void clearCache() {
		// A running size load is cancelled without interruption, and the clear task's future is
		// then stored in its place.
		if (cacheTask != null && !cacheTask.isDone())
			cacheTask.cancel(false);
		cacheTask = new CacheClearTask(this).execute(getApp().getCachedImageExecutor());

	}

	/**
	 * Runs the check-update row's update check, with this fragment as callback; onFinish hides
	 * the progress.
	 */
	protected void checkUpdate() {
		showProgress();
		getApp().getDeviceRegistry().checkUpdate(getActivity(), this);
	}

	public void showVersionResult(UpdateInfo update) {
		// A null result is handled the same way as being on the latest version.
		if (update == null || update.isLatest()) {
			// 不需要升级
			Toast.makeText(getActivity(), "当前已是最新版本", Toast.LENGTH_LONG).show();
			return;
		}
		// 需要升级, 跳转到浏览器下载新版本
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(update.getDownloadUrl()));
		// The browser intent carries this app's package name as its application id.
		intent.putExtra(Browser.EXTRA_APPLICATION_ID, getActivity().getPackageName());
		startActivity(intent);

	}

	@Override
	public void onSuccess(Object result) {
		// The result is cast to UpdateInfo, so the update check must deliver an UpdateInfo or
		// null.
		showVersionResult((UpdateInfo) result);
	}

	@Override
	public void onError(Exception exception) {
		handleError(exception);
	}

	@Override
	public void onFinish() {
		hideProgress();
	}

}
