/*
 * Renders a listening cloze passage and lays an EditText over each blank in its text. createView
 * collects blank spans through PlaceholderSpanFactory while the rich text is built; once
 * ClozePreDrawListener sees the last span drawn, it calls populateBlanks, which pairs spans with
 * questions by index. Each field shows its sequence number until answered and saves its answer
 * through AnswerSaveCallback when it loses focus. When KeyboardVisibilityListener sees the
 * keyboard close, it focuses the text view, so the field loses focus.
 */
package com.pelmetor.udacet.ui.pager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.pager.PageNode;
import com.pelmetor.udacet.error.ApiError;
import com.pelmetor.udacet.exercise.AudioPassage;
import com.pelmetor.udacet.exercise.SimpleItem;
import com.pelmetor.udacet.ui.view.MediaPlayerListener;
import com.pelmetor.udacet.ui.view.practice.SpeakerView;
import com.pelmetor.widget.PlaceHolderSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * 带音频的挖空填写试题视图。
 */
public class ClozeRenderer extends PagerRenderBase implements View.OnFocusChangeListener, MediaPlayerListener
{
	private SpeakerView speakerView;
	private FrameLayout container;
	TextView contentView;
	/**
	 * Width of the widest answer text in the content view's paint, given to every placeholder span
	 * as its maximum content width.
	 */
	int maxBlankWidth;
	int blankPaddingHorizontal;
	int blankPaddingVertical;
	/**
	 * PlaceHolderSpan objects in the order the rich text produced them; index i is paired with
	 * question i.
	 */
	List placeholderSpans;
	private List blankViews;
	/**
	 * Set once populateBlanks has run, so focusPendingBlank does not index blankViews before it is
	 * filled.
	 */
	private boolean blanksReady = false;
	/**
	 * Index of the blank to focus, taken from the last path segment of the most recently visible
	 * child.
	 */
	private int focusIndex;
	private AudioPassage question;
	private boolean visible = false;
	boolean keyboardShown = false;
	private View keyboardParentView;
	private KeyboardVisibilityListener keyboardListener;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Object data)
	{
		question = (AudioPassage) data;
		int questionCount = question.getQuestions().size();
		// Both lists must exist before the rich text is shown, because PlaceholderSpanFactory
		// appends to placeholderSpans during rendering.
		placeholderSpans = new ArrayList(questionCount);
		blankViews = new ArrayList<View>(questionCount);
		View renderView = inflater.inflate(R.layout.render_cloze, container, false);
		QuestionRenderer.bindQuestionTitle(renderView, question);
		QuestionRenderer.bindPager(renderView, getRenderContext());
		speakerView = (SpeakerView) renderView.findViewById(R.id.speaker_view);
		speakerView.setOnPlayerStatusChangeListener(this);

		this.container = (FrameLayout) renderView.findViewById(R.id.cloze_container);
		contentView = (TextView) renderView.findViewById(R.id.text);
		contentView.setOnFocusChangeListener(this);
		// The width and both paddings are read by PlaceholderSpanFactory, so they are set before
		// the text is shown below.
		maxBlankWidth = (int) measureMaxBlankWidth();//设置挖空需要显示的最大宽度
		Resources resources = getCourse().getContext().getResources();
		blankPaddingHorizontal = resources.getDimensionPixelSize(R.dimen.cloze_blank_text_horizontal);
		blankPaddingVertical = resources.getDimensionPixelSize(R.dimen.cloze_blank_text_vertical);
		ViewTreeObserver observer = contentView.getViewTreeObserver();
		observer.addOnPreDrawListener(new ClozePreDrawListener(this));
		// 生成富文本，占位标签由PlaceholderSpanFactory替换为挖空的span
		BaseApplication.getInstance().getRichText().show(contentView,
				question.getStemText(), new PlaceholderSpanFactory(this));
		watchKeyboardLayout();

		return renderView;
	}

	/**
	 * 获取挖空需要显示的最大宽度
	 */
	private float measureMaxBlankWidth()
	{
		Paint paint = contentView.getPaint();
		float maxWidth = 0f;
		for (SimpleItem item : (List<SimpleItem>) question.getQuestions())
		{
			// E.g. answers "cat" and "elephant" give the measured width of "elephant"; an empty
			// question list gives 0.
			float width = paint.measureText(item.getAnswer());
			if (maxWidth < width) {
				maxWidth = width;
			}
		}
		return maxWidth;
	}

	/**
	 * 在挖空的位置，用EditText来替代需要填写的空格
	 */
	final void populateBlanks()
	{
		List<SimpleItem> questions = question.getQuestions();
		int questionCount = questions.size();
		LayoutInflater inflater = LayoutInflater.from(getCourse().getContext());
		// Stops at the shorter of the span and question lists, so extra spans or extra questions
		// get no field.
		for (int i=0, spanCount = placeholderSpans.size(); i < spanCount && i < questionCount; i++)
		{
			PlaceHolderSpan span = (PlaceHolderSpan) placeholderSpans.get(i);
			//初始化一个EditText
			View blankHolder = inflater.inflate(R.layout.layout_cloze_blank,
					container, false);
			blankViews.add(blankHolder);
			ViewGroup.MarginLayoutParams blankParams = (ViewGroup.MarginLayoutParams) blankHolder
					.getLayoutParams();
			// Span X and Y are offset by the content view's left and top padding to give the
			// field's margins in the container.
			blankParams.topMargin = span.getY() + contentView.getPaddingTop();
			blankParams.leftMargin = span.getX() + contentView.getPaddingLeft();
			blankParams.width = span.getWidth();
			blankParams.height = span.getHeight();
			blankHolder.setLayoutParams(blankParams);
			container.addView(blankHolder);
			SimpleItem blank = questions.get(i);
			EditText blankEdit = (EditText) blankHolder;
			blankEdit.setOnFocusChangeListener(this);
			blankEdit.setTag(blank);
			setBlankText(blankEdit, blank.getUserAnswer(), blank.getSeqId());
		}
		blanksReady = true;
		focusPendingBlank();
	}

	private void setBlankText(EditText blankEdit, String blank, int answer)
	{
		// Here blank holds the answer text and answer the sequence number; e.g. seqId 3 with no
		// answer displays "3".
		if (!TextUtils.isEmpty(blank)) {
			blankEdit.setText(blank);
		} else {
			blankEdit.setText("" + answer);
		}
	}

	private void focusPendingBlank() {
		// Requires the fields to be built and the page to be visible; an index past the last field
		// is ignored.
		if (blanksReady && visible && focusIndex < blankViews.size()) {
			((View) blankViews.get(this.focusIndex)).requestFocus();
		}
	}

	/**
	 * 监听Android键盘弹起事件
	 */
	private void watchKeyboardLayout()
	{
		Activity activity = (Activity) getCourse().getContext();
		View parentView = activity.getWindow().getDecorView().findViewById(
				android.R.id.content);
		keyboardListener = new KeyboardVisibilityListener(
				this, parentView);
		keyboardParentView = parentView;
		parentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
	}

	/**
	 * 挖空相关事件监听
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (view == contentView) {
			if (hasFocus) {
				// TextView 获取焦点。隐藏输入法。
				Context context = getCourse().getContext();
				// Moving focus to the text view hides the soft input for its window.
				InputMethodManager imManager = (InputMethodManager) context.getSystemService("input_method");
				imManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		} else {
			final EditText blankEdit = (EditText) view;
			final SimpleItem blank = (SimpleItem) view.getTag();
			String input = blankEdit.getText().toString().trim();
			if (hasFocus) {
				// On focus, a field still showing its sequence number is cleared so the user types
				// into an empty box.
				if ((blank.getSeqId() + "").equals(input)) {
					blankEdit.setText("");
				}
			} else {
				// 失去焦点。更新用户答案。
				if ((blank.getSeqId() + "").equals(input)) {
					input = "";
				}
				setBlankText(blankEdit, input, blank.getSeqId());
				runWhenBound(new AnswerSaveCallback(this, view, input));
			}
		}
	}

	@Override
	public void onChildVisibilityChanged(PageNode child, boolean visible)
	{
		super.onChildVisibilityChanged(child, visible);
		if (visible)
		{
			String path = child.getPath();
			int focusIndex = path.lastIndexOf("/");
			// E.g. path "2/5" gives focusIndex 5; a non-numeric last segment throws
			// NumberFormatException.
			this.focusIndex = Integer.parseInt(path.substring(focusIndex + 1));
			focusPendingBlank();
		}
	}

	@Override
	public void onShow()
	{
		super.onShow();
		this.visible = true;
		if ((speakerView != null) && (!speakerView.isActive())) {
			AudioPassage question = (AudioPassage) getModel(AudioPassage.class);
			speakerView.load(question.getAudio().getAudioPath());
		}
	}

	@Override
	public void onHide()
	{
		super.onHide();
		this.visible = false;
		if (speakerView != null) {
			speakerView.pause();
		}
	}

	@Override
	public void destroy()
	{
		if (speakerView != null) {
			speakerView.setOnPlayerStatusChangeListener(null);
			speakerView.release();
		}
		// Removes the global layout listener added to the activity's content view, which otherwise
		// stays registered.
		if (keyboardParentView != null && keyboardListener != null) {
			keyboardParentView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
			keyboardParentView = null;
			keyboardListener = null;
		}
		super.destroy();
	}

	@Override
	public void onPrepared()
	{
	}

	@Override
	public void onCompletion()
	{
	}

	@Override
	public void onStop()
	{
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra)
	{
		ApiError error = new ApiError(0, "音频文件加载失败！");
		BaseApplication.getInstance().handleError(error);
		return true;
	}
}
