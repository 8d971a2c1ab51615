/*
 * Shows a filtered set of practice records in a pager and answer sheet. The "arg_filter_mode"
 * extra chooses all, wrong or unanswered records. setupContent loads the list, and initPractice
 * feeds it to the records, pager and sheet. The first time the window gains focus, the pager jumps
 * to the page and child positions from the intent. Each button acts on the current question or
 * returns a "ret_action" result.
 */
package com.pelmetor.udacet.ui.activity.practice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.share.DialogBuilder;
import com.pelmetor.udacet.component.share.DialogConfig;
import com.pelmetor.udacet.component.share.ResultCallback;
import com.pelmetor.udacet.component.share.ResultHelper;
import com.pelmetor.udacet.data.DataRepository;
import com.pelmetor.udacet.exception.DataException;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.ui.activity.scan.QuestionDetailActivity;
import com.pelmetor.udacet.ui.view.HackyViewPager;

import java.util.List;

public class PracticeFilterActivity extends BasePracticeListActivity implements ResultCallback {
	
	private int practiceMode;
	
	private int initPagePos;
	
	private int initChildPos;
	
	private View allButton;
	private View wrongButton;
	private View unansweredButton;
	
	/**
	 * 1 loads all records, 2 wrong records and 3 unanswered ones; any other value leaves the list
	 * null.
	 */
	private int filterMode = 1;
	
	/**
	 * Filled by setupContent and read by initPractice, which relies on setupContent having already
	 * run.
	 */
	private List questions;
	
	private boolean initialized = false;
	
	private void bindClicks(){
		allButton.setOnClickListener(this);
		unansweredButton.setOnClickListener(this);
		wrongButton.setOnClickListener(this);
		findViewById(R.id.button_share).setOnClickListener(this);
	}
	
	private void finishWithRetry(){
		Intent intent = getIntent();
		// The result is the launching intent returned as OK, so the caller gets its own extras
		// back plus ret_action 1.
		intent.putExtra("ret_action", 1);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	private void finishWithReturn(){
		Intent intent = getIntent();
		// Same as finishWithRetry but with ret_action 0.
		intent.putExtra("ret_action", 0);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	private void openQuestionDetail(){
		Question question = super.getQuestionFragment().getCurrentItem();
		
		Intent intent = new Intent(this, QuestionDetailActivity.class);
		// The current question travels to the detail screen as a JSON string.
		intent.putExtra("question_string", question.toJsonString());
		startActivity(intent);
	}
	
	@Override
	protected void initPractice() {
		initRecords(questions);
		
		setupPager((HackyViewPager) findViewById(R.id.menudrawer_content));
		getAnswerSheet().setRecords(questions);
		
		// Start positions default to page 0, child 0, and are applied later in
		// onWindowFocusChanged rather than here.
		initPagePos = getIntent().getIntExtra("arg_init_p_pos", 0);
		initChildPos = getIntent().getIntExtra("arg_init_c_pos", 0);
	}

	@Override
	public DialogConfig getShareInfo() {
		DialogBuilder db = new DialogBuilder();
        db.setTitle(getString(R.string.ss_title_result));
        db.setDescription(getString(R.string.ss_desc_result));
        db.setContent(getQuestionFragment().getCurrentItem().getShareUrl());
		return db;
	}

	@Override
	protected void setupContent(Bundle savedInstanceState) {
		practiceMode = getIntent().getIntExtra("practice_mode", 0);
		setContentView(R.layout.activity_filter);
		allButton = findViewById(R.id.button_all);
		unansweredButton = findViewById(R.id.button_unanswered);
		wrongButton = findViewById(R.id.button_wrong);
		filterMode = getIntent().getIntExtra("arg_filter_mode", 1);
		
		List questions = null;
		DataRepository repository = getApp().getRepository();
		// A DataException in any branch is printed and leaves the list null.
		switch (filterMode) {
		case 1:
			try {
				questions = repository.getRecords();
			} catch (DataException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				questions = repository.getWrongRecords();
			} catch (DataException e) {
				e.printStackTrace();
			}
			break;

		case 3:
			try {
				questions = repository.getUnansweredRecords();
			} catch (DataException e) {
				e.printStackTrace();
			}
			break;
		}
		this.questions = questions;
		bindClicks();
	}

	@Override
	public int getMode() {
		return practiceMode;
	}

	@Override
	protected int getLayoutType() {
		return 2;
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles the click first, then these ids are matched.
		super.onClick(v);
		switch(v.getId()){
		case R.id.button_share:
			ResultHelper.shareResult(this, this, ResultHelper.defaultOptions());
			break;
		case R.id.button_all:
			openQuestionDetail();
			break;
		case R.id.button_unanswered:
			finishWithRetry();
			break;
		case R.id.button_wrong:
			finishWithReturn();
			break;
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// moveTo runs only on the first focus gain. The flag stops later gains, such as returning
		// from the detail screen, from resetting the position.
		if(hasFocus && !initialized){
			moveTo(initPagePos, initChildPos);
			initialized = true;
		}
	}
	
}
