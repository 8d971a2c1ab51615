/*
 * Timed practice screen whose chronometer runs only while the activity is resumed and the
 * answer-sheet drawer is closed. Time already counted is carried across stops in elapsedTime. When
 * the drawer leaves the closed state, the timer stops, the sheet and unanswered count are
 * refreshed from the store, and a sheet-open event is tracked. Back asks for confirmation, and
 * submit moves to the next question.
 */
package com.pelmetor.udacet.ui.activity.practice;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.share.DialogBuilder;
import com.pelmetor.udacet.component.share.DialogConfig;
import com.pelmetor.udacet.component.share.ResultCallback;
import com.pelmetor.udacet.component.share.ResultHelper;
import com.pelmetor.udacet.exception.DataException;
import com.pelmetor.udacet.model.record.AnswerRecord;
import com.pelmetor.udacet.ui.view.HackyViewPager;

import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;

public class PracticeFlushActivity extends BasePracticeListActivity 
	implements ResultCallback, MenuDrawer.OnDrawerStateChangeListener {

	ProgressBar progressBar;
	
	private Chronometer timer;
	
	private TextView unansweredText;
	
	private View submitButton;
	
	/**
	 * Milliseconds counted so far. Example: stopped at 90000 ms and restarted at realtime T, the
	 * base becomes T-90000, so the clock resumes at 01:30.
	 */
	private long elapsedTime = 0l;
	
	private void initViews() {
		timer = (Chronometer) findViewById(R.id.timer_clock);
		unansweredText = (TextView) findViewById(R.id.text_unanswered);
		setupPager((HackyViewPager) findViewById(R.id.menudrawer_content));
		submitButton = findViewById(R.id.button_submit);
		submitButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.bar_progress);
		// Progress runs from 0 up to the question count.
		progressBar.setMax(getQuestionCount());
		progressBar.setProgress(0);
		setPageListener(new ProgressPageListener(this));
		findViewById(R.id.button_share).setOnClickListener(this);
	}
	
	/**
	 * Counts records not yet answered. A null list leaves the label unchanged, and a DataException
	 * is silently ignored.
	 */
	private void refreshUnanswered(){
		int unanswered = 0;
		List<AnswerRecord> records = null;
		try {
			records = getApp().getPracticeQuestionStore().getAnswerRecords();
			getAnswerSheet().setRecords(records);
			if(records != null){
				for (AnswerRecord answerRecord : records) {
					if(!answerRecord.isAnswered()){
						unanswered++;
					}
				}
				showUnanswered(unanswered);
			}
		} catch (DataException e) {
		}
	}
	
	@Override
	protected void initPractice() {
		setDrawerStateListener(this);
	}
	
	protected int getLayoutId(){
		return R.layout.activity_flush;
	}
	
	protected void startTimer() {
		timer.setBase(SystemClock.elapsedRealtime() - elapsedTime);
		timer.start();
	}
	
	protected void stopTimer() {
		elapsedTime = SystemClock.elapsedRealtime() - timer.getBase();
		timer.stop();
	}
	
	/**
	 * Ignores its arguments and simply reruns the answer check.
	 */
	protected void onDataLoaded(String recordTable, boolean needLoadData, boolean needBind) {
		onAnswerChecked();
	}
	
	@Override
	public DialogConfig getShareInfo() {
		DialogBuilder db = new DialogBuilder();
        db.setTitle(getString(R.string.ss_title_flush_result));
        db.setDescription(getString(R.string.ss_desc_flush_result));
        db.setContent(getQuestionFragment().getCurrentItem().getShareUrl());
		return db;
	}

	@Override
	protected void setupContent(Bundle savedInstanceState) {
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(getLayoutId());
		initViews();
	}
	
	protected void showUnanswered(int count) {
		unansweredText.setText(count + "道题未作答");
	}
	
	@Override
	protected boolean isTimed() {
		return true;
	}
	
	@Override
	protected int[] getHintPosition() {
		// Returns seven values: the title bar's screen x and y plus its left and top padding, two
		// zeros, then the two drawable ids with 85 between them.
		int[] location = new int[2];
		final View view = findViewById(R.id.title_bar);
		view.getLocationOnScreen(location);
		
		location[0] += view.getPaddingLeft();
		location[1] += view.getPaddingTop();
		
		int resultWrapper = R.drawable.guide_star;
		int resultWrapperRes = 85;
		int actionWarpper = R.drawable.guide_1;
		
		return new int[]{location[0], location[1], 0, 0, resultWrapper, resultWrapperRes, actionWarpper};
	}
	
	@Override
	protected void showExitConfirm(){
		new AlertDialog.Builder(this).setTitle(android.R.string.dialog_alert_title).setMessage(R.string.text_exit_practice_not_finished)
			.setPositiveButton(android.R.string.ok, new ExitConfirmListener(this)).setNegativeButton(android.R.string.cancel, new ExitCancelListener(this)).create().show();
	}

	@Override
	public int getMode() {
		return 0;
	}

	@Override
	protected int getLayoutType() {
		return 1;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.button_share){
			ResultHelper.shareResult(this, this, ResultHelper.defaultOptions());
		} else if(v == submitButton){
			onNextQuestion();
		}
	}

	@Override
	public void onDrawerSlide(float openRatio, int offsetPixels) {
	}

	@Override
	public void onDrawerStateChange(int oldState, int newState) {
		// Leaving the closed state, whether opening or starting a drag, pauses the timer.
		// onMenuOpened runs the first time, and again whenever the new state is dragging.
		if(oldState == MenuDrawer.STATE_CLOSED){
			stopTimer();
			
			if(!sheetShown || newState == MenuDrawer.STATE_DRAGGING){
				sheetShown = true;
				getQuestionFragment().onMenuOpened();
			}
		} else if(newState == MenuDrawer.STATE_CLOSED){
			startTimer();
			
			if(!skipNextClose){
				getQuestionFragment().onMenuClosed();
			} else {
				skipNextClose = false;
			}
		}
		
		// Each time the drawer leaves the closed state, the sheet and unanswered count are
		// refreshed and a sheet-open event is tracked.
		if(oldState == MenuDrawer.STATE_CLOSED){
			refreshUnanswered();
			getApp().getEventTracker().trackSheetOpen(this, getApp().getCurrentUser().getId(), getPracticeKey(),
					getMode());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			showExitConfirm();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping on pause keeps background time out of the total.
		stopTimer();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Restarting here resumes from the saved elapsedTime.
		startTimer();
	}
}
