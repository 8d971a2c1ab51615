/*
 * Challenge-mode question screen. It keeps the screen on, shows a "第N题" title with the number in
 * red, and starts a five-step progress bar full. It counts correct answers, and before each move
 * to the next question it cuts the question list down to that count. Back or the back button asks
 * for confirmation only when some answer record has state 2 or more; otherwise the activity
 * finishes directly.
 */
package com.pelmetor.udacet.ui.activity.practice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.controller.Controller;
import com.pelmetor.udacet.controller.ControllerHost;
import com.pelmetor.udacet.controller.DefaultController;
import com.pelmetor.udacet.exception.DataException;
import com.pelmetor.udacet.model.record.AnswerRecord;
import com.pelmetor.udacet.question.BaseQuestion;
import com.pelmetor.udacet.question.GroupQuestion;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.ui.fragment.question.QuestionFragmentListener;
import com.pelmetor.udacet.ui.view.HackyViewPager;
import com.pelmetor.udacet.ui.view.XProgressBar;

import java.util.List;

public class PracticeChallengeActivity extends BaseQuestionActivity implements
		View.OnClickListener, ControllerHost {

	/**
	 * Number shown in the title. updateTitle increments it before display, so the first title
	 * shows 1.
	 */
	private int questionIndex = 0;
	
	/**
	 * Starts at 1 and grows with each correct check, so after k correct answers trimQuestions
	 * keeps k+1 questions.
	 */
	private int correctCount = 1;
	
	private TextView titleText;
	
	XProgressBar progressBar;
	
	Animation slideAnimation;
	
	View bottomBar;
	
	private View backButton;
	
	QuestionPagerAdapter pagerAdapter;
	
	QuestionFragmentListener questionListener = new QuestionListener(this); 
	
	private void initViews() {
		setupPager((HackyViewPager) findViewById(R.id.menudrawer_content));
		titleText = (TextView) findViewById(R.id.text_title);
		updateTitle();
		bottomBar = findViewById(R.id.bar_challenge_progress);
		backButton = findViewById(R.id.button_back);
		backButton.setOnClickListener(this);
		progressBar = (XProgressBar) findViewById(R.id.bar_progress);
		// The bar starts full at 5 of 5.
		progressBar.setMax(5);
		progressBar.setProgress(5);
		slideAnimation = AnimationUtils.loadAnimation(this, R.anim.move_down);
		slideAnimation.setAnimationListener(new ChallengeAnimationListener(this));
	}

	final void updateTitle() {
		// Every call advances the title by one, so calling it more than once per question skips
		// numbers.
		questionIndex++;

		String text = "第" + questionIndex + "题";
		int digits = ("" + questionIndex).length();
		Spannable spannable = new SpannableString(text);
		int color = getResources().getColor(R.color.text_red);
		// The span covers only the number, from index 1 (after 第) to digits+1. Example: question
		// 12 gives "第12题", with digits 2 and a span from 1 to 3 covering "12".
		spannable.setSpan(new ForegroundColorSpan(color), 1, digits + 1,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		titleText.setText(spannable);
	}

	@Override
	public void setupPager(HackyViewPager ViewPager) {
		viewPager = ViewPager;
		pagerAdapter = new QuestionPagerAdapter(this, getSupportFragmentManager());
		setPagerAdapter(pagerAdapter);
	}

	@Override
	protected void onLoadError(Exception e) {
		super.onLoadError(e);
		
		new AlertDialog.Builder(this).setTitle(android.R.string.dialog_alert_title).setMessage("出错了...")
		.setPositiveButton("重试", new RetryClickListener(this)).setNegativeButton("放弃", new AbandonClickListener(this)).create().show();
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		// The screen stays on for the whole challenge.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_challenge);
		initViews();

	}

	@Override
	public int getMode() {
		return 1;
	}

	private Dialog exitDialog;
	
	@Override
	public void onClick(View v) {

		int vId = v.getId();

		switch (vId) {

		case R.id.button_back:
			showExitDialog();
			break;

		// Confirming in the exit dialog records an exit event, then continues through
		// onNextQuestion, which also dismisses the dialog.
		case R.id.button_enter:

			getApp().getEventTracker().trackExit(this, getApp().getCurrentUser().getId(), getPracticeKey(), getMode());
			
			onNextQuestion();
			
			break;
		// The cancel button exists only in the exit dialog, so exitDialog is already built when
		// this runs.
		case R.id.button_cancel:
			exitDialog.dismiss();
			break;
		}

	}
	
	/**
	 * A DataException goes to onDataError, and since showDialog stays false the activity then
	 * finishes. The bottom dialog is built once, reused, and not shown twice.
	 */
	protected void showExitDialog(){
		boolean showDialog = false;
		try{
			List<AnswerRecord> records = getApp().getPracticeQuestionStore().getAnswerRecords();
			if(records != null){
				for (AnswerRecord answerRecord : records) {
					if(answerRecord.getAnswerState() >= 2){
						showDialog = true;
						break;
					}
				}
			}
		} catch(DataException ex){
			onDataError(ex);
		}
		
		if(!showDialog){
			finish();
			return;
		}
		
		if(exitDialog == null){
			exitDialog = new Dialog(this, R.style.dialog);
			exitDialog.setContentView(R.layout.dialog_practice_exit);
			Window window = exitDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			window.setWindowAnimations(R.anim.dialog_bar_animation);
			
			window.findViewById(R.id.button_enter).setOnClickListener(this);
			window.findViewById(R.id.button_cancel).setOnClickListener(this);
		}
		if(!exitDialog.isShowing()){
			exitDialog.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getLayoutType() {
		return 1;
	}

	@Override
	protected boolean onAnswerChecked() {
		// Only checks the base class reports as true add to correctCount.
		boolean result = super.onAnswerChecked();
		if (result) {
			correctCount++;
		}
		return result;
	}

	// Drops the questions after the current one, and the current item if it has no answer
	private void trimQuestions(){
		List<Question> questions = getQuestions();
		int offset = correctCount;
		// Removes repeatedly at the same index until the size drops to correctCount. Example: 10
		// questions with correctCount 3 removes index 3 seven times, leaving items 0 to 2.
		while (questions.size() > correctCount) {
			questions.remove(offset);
		}
		// The last kept item, at correctCount-1, is then removed if it is a plain question with no
		// user answer. A group question is kept, and only its fragment's adapter is refreshed.
		if(correctCount - 1 < questions.size()){
			Question question = questions.get(correctCount - 1);
			if(!(question instanceof GroupQuestion)){
				BaseQuestion questionItem = (BaseQuestion) question;
				if(questionItem.getUserAnswer() == null){
					questions.remove(correctCount - 1);
				}
			} else {
				getQuestionFragment().getAdapter().notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onNextQuestion() {
		if (exitDialog != null && exitDialog.isShowing()) {
			exitDialog.dismiss();
		}
		// Trimming runs before the base class advances, so the base works on the shortened list.
		trimQuestions();
		super.onNextQuestion();
	}
	
	@Override
	public Controller getController() {
		// The DefaultController is created on first request with the practice key and reused
		// afterwards.
		if(controller == null){
			controller = new DefaultController(getPracticeKey());
		}
		return controller;
	}
}
