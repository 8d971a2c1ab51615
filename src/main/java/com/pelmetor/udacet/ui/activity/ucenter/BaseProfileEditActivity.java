/*
 * Base for the profile edit screens. It holds the profile being edited and keeps it across
 * recreation as JSON under "editing_profile". It runs save and avatar-upload requests through the
 * app's async API, and subclasses supply showFragment, onChildSelected and onClose, which the
 * callbacks reach on success. Starting a save or upload cancels one of the same kind still
 * running, and onDestroy cancels an unfinished save.
 */
package com.pelmetor.udacet.ui.activity.ucenter;

import android.os.Bundle;

import java.io.File;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.ui.activity.BaseActivity;

/**
 * 资料编辑页基类：保存正在编辑的资料、提交保存与上传头像
 */
public abstract class BaseProfileEditActivity extends BaseActivity implements
		ProfileEditListener {

	private UserInfo profile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			String profileJson = savedInstanceState
					.getString("editing_profile");
			if (profileJson != null) {
				try {
					profile = UserInfo.create(new JSONObject(profileJson));
				} catch (JSONException e) {
					// JSON that no longer parses drops the edit, so getProfile starts over from an
					// empty UserInfo.
					profile = null;
				}
			}
		}
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (profile != null) {
			outState.putString("editing_profile", profile.toJsonString());
		}
	}

	private Future saveTask;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (saveTask != null && !saveTask.isDone()) {
			saveTask.cancel(true);
			saveTask = null;
		}
	}

	public void setProfile(UserInfo profile) {
		this.profile = profile;
	}

	@Override
	public void saveProfile() {
		// Only one save is tracked, so an unfinished one is cancelled before its Future is
		// replaced.
		if (saveTask != null && !saveTask.isDone()) {
			saveTask.cancel(true);
			saveTask = null;
		}

		saveTask = getApp().getAsyncApi()
					.updateUserInfo(getProfile(), new ProfileSaveCallback(this));
	}

	@Override
	public UserInfo getProfile() {
		// Created lazily, so callers never receive null and edits made before any save land on the
		// same object.
		if (profile == null) {
			profile = new UserInfo();
		}
		return profile;
	}


	private Future uploadTask;
	@Override
	public void uploadAvatar(File imageFile) {
		if (uploadTask != null && !uploadTask.isDone()) {
			uploadTask.cancel(true);
			uploadTask = null;
		}
		// Shown here because AvatarUploadCallback has no onStart, unlike ProfileSaveCallback.
		showLoadingDefault();
		uploadTask = getApp().getAsyncApi().uploadFile(imageFile, new AvatarUploadCallback(this));
	}
}
