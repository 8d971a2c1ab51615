/*
 * A background task that submits practice answers. Before running, it shows the activity's loading
 * indicator. In the background, it uploads all question groups from the practice store through the
 * content API. Afterwards, it opens the practice result screen for the owner's module and finishes
 * the current activity. On failure, it hides the loading indicator.
 */
package com.pelmetor.udacet.component.practice;

import android.app.Activity;
import android.content.Intent;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;
import com.pelmetor.udacet.exception.StorageException;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.activity.practice.PracticeResultActivity;

import java.util.List;

class PracticeResultTask extends BackgroundTask {
	final QuizFragment owner;
	
	PracticeResultTask(QuizFragment owner) {
		this.owner = owner;
	}
	
	@Override
	protected void onPreExecute() {
		// The context can be null once the fragment is detached. Otherwise it is assumed to be a
		// BaseActivity.
		if (owner.getContext() != null) {
			((BaseActivity) owner.getContext()).showLoadingDefault();
		}
	}

	@Override
	protected Object doInBackground() throws NetworkException,
			NetworkException2, StorageException {
		return fetchPracticeResult();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		// The background step always returns null, so the cast to Void holds.
		openResult((Void) result);
	}
	
	@Override
	protected void onFailed() {
		if (owner.getContext() != null) {
			((BaseActivity) owner.getContext()).hideLoading();
		}
	}
	
	protected Void fetchPracticeResult() throws NetworkException,
			NetworkException2, StorageException {
		// Any declared network or storage exception from reading or saving propagates out of
		// doInBackground.
		List result = BaseApplication.getInstance().getPracticeQuestionStore().getQuestionGroups();
		BaseApplication.getInstance().getContentApi().saveAnswers(result);
		return null;
	}
	
	protected void openResult(Void result) {
		Intent intent = new Intent(owner.getContext(),
				PracticeResultActivity.class);
		// The result screen receives mode 1024 and the owner's module id.
		intent.putExtra("_practice_mode", 1024);
		intent.putExtra("arg_module_id", owner.moduleId);
		owner.getContext().startActivity(intent);
		((Activity) owner.getContext()).finish();
	}
}
