/*
 * Shows a loading animation while PracticeStartTask fetches practice items for the stored type and
 * module id. The two ints come from the newInstance arguments or from saved state.
 * onActivityCreated starts the task on the task executor, the animation runs between onResume and
 * onPause, and onDestroy cancels the task.
 */
package com.pelmetor.udacet.ui.practice.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Future;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.ui.login.BaseFragment;
import com.pelmetor.udacet.util.AppUtils;

public class VocabularyInitFragment extends BaseFragment {

	private AnimationDrawable loadingAnimation;
	private Future loadTask;
	/**
	 * Package-private so PracticeStartTask can read type and moduleId.
	 */
	int type;
	int moduleId;

	@Override
	public String fragmentName() {
		return "VocabularyInitFragment";
	}

	public static VocabularyInitFragment newInstance(int type, int moduleId) {
		VocabularyInitFragment fragment = new VocabularyInitFragment();
		Bundle args = new Bundle();
		args.putInt("arg_type", type);
		args.putInt("arg_module_id", moduleId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over arguments. Without saved state, the fragment must have been built
		// by newInstance, since getArguments() would otherwise be null.
		if (savedInstanceState != null) {
			type = savedInstanceState.getInt("arg_type");
			moduleId = savedInstanceState.getInt("arg_module_id");
		} else {
			type = getArguments().getInt("arg_type");
			moduleId = getArguments().getInt("arg_module_id");
		}
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("arg_type", type);
		outState.putInt("arg_module_id", moduleId);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.act_start_practice, parent, false);

		((TextView) root.findViewById(R.id.tv_loading)).setText(R.string.loading_loading);

		View loading = root.findViewById(R.id.iv_loading);
		// iv_loading's background must be an AnimationDrawable, or this cast fails.
		loadingAnimation = (AnimationDrawable) loading.getBackground();

		return root;
	}

	@Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		loadTask = new PracticeStartTask(this).execute(getApp().getTaskExecutor());
	}

	@Override
	public void onResume() {
		super.onResume();
		loadingAnimation.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		loadingAnimation.stop();
	}

	@Override public void onDestroy() {
		super.onDestroy();

		// Cancels the load if it is still running, then drops the reference.
		AppUtils.cancelFuture(loadTask, true);
		loadTask = null;
	}
}
