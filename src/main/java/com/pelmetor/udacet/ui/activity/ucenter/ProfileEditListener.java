/*
 * Callbacks a child fragment uses to reach its host edit activity: push another fragment, report a
 * finished item, save or read the shared profile, upload an avatar, and learn when a save or
 * upload has succeeded.
 */
package com.pelmetor.udacet.ui.activity.ucenter;

import android.support.v4.app.Fragment;

import java.io.File;

import com.pelmetor.udacet.model2.UserInfo;

/**
 * 子Fragment向宿主Activity回调接口
 */
public interface ProfileEditListener {

	void showFragment(Fragment fragment, String tag);

	/**
	 * 子Fragment保存子项请求，如 "grade"、"school"
	 * 
	 * @param tag
	 */
	void onChildSelected(String tag);

	/**
	 * 保存所有子项，成功后回调 onClose
	 */
	void saveProfile();

	UserInfo getProfile();

	/**
	 * 保存或上传成功后回调
	 */
	void onClose();
	/**
	 * 上传头像
	 */
	void uploadAvatar(File imageFile);
}
