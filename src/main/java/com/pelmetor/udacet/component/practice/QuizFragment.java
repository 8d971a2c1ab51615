/*
 * A quiz screen made of a pager, three answer buttons, a progress bar and a star button. After the
 * "/0" load reports the page count, the adapter and progress maximum are both sized to it. Tapping
 * an answer maps the button to a code and requests the visible page with an AnswerCallback, which
 * writes that code into the page's Vocabulary, then calls hasNext. refresh logs the submission and
 * starts PracticeResultTask to upload the answers and open the results. Back asks for confirmation
 * before finishing, and onDestroy cancels both the load and the submit futures.
 */
package com.pelmetor.udacet.component.practice;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.pager.BasePage;
import com.pelmetor.udacet.component.pager.BoundedPageAdapter;
import com.pelmetor.udacet.component.pager.CachedPageAdapter;
import com.pelmetor.udacet.component.pager.ContentPage;
import com.pelmetor.udacet.component.pager.PageNode;
import com.pelmetor.udacet.component.pager.PageRequester;
import com.pelmetor.udacet.component.pager.PageResultListener;
import com.pelmetor.udacet.util.AppUtils;
import com.pelmetor.udacet.model.Favoritable;
import com.pelmetor.udacet.practice.ViewFactory;
import com.pelmetor.udacet.ui.DialogBuilder;

import java.util.concurrent.Future;

public class QuizFragment extends BasePage implements View.OnClickListener,
		PageResultListener {
	/**
	 * Package-private because PracticeResultTask reads it for the result screen's intent extra.
	 */
	int moduleId;
	
	private ViewPager pager;
	private BoundedPageAdapter adapter;
	private Future loadTask;
	/**
	 * Set only by refresh, so it stays null if no submission was started.
	 */
	private Future answerTask;
	private View starButton;
	private ProgressBar progressBar;

	public QuizFragment(Context context, int type, int moduleId) {
		super(context, type, 0, null);
		this.moduleId = moduleId;
	}
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			int imgCache) {
		View o = inflater.inflate(R.layout.fragment_quiz, container, false);
		o.findViewById(R.id.btn_back).setOnClickListener(this);
		o.findViewById(R.id.first_choice).setOnClickListener(this);
		o.findViewById(R.id.last_choice).setOnClickListener(this);
		o.findViewById(R.id.middle_choice).setOnClickListener(this);
		starButton = o.findViewById(R.id.btn_star);
		starButton.setOnClickListener(this);
		progressBar = (ProgressBar) o.findViewById(R.id.progress);
		pager = (ViewPager) o.findViewById(R.id.pager2);
		loadTask = getCallback().load("/0", this);
		return o;
	}
	
	@Override
	public void onPageLoaded(Object result, String path, int size) {
		adapter = new CachedPageAdapter(LayoutInflater.from(getContext()), this, this, size, true, false);
		pager.setAdapter(adapter);
		attachPager(pager);
		// The maximum is the page count. Each visibility change then sets progress to position +
		// 1, so page 0 of 10 shows 1 of 10.
		progressBar.setMax(size);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			isActive();
			break;
		case R.id.btn_star:
			onToggleClicked(v);
			break;
		case R.id.first_choice:
		case R.id.middle_choice:
		case R.id.last_choice:
			submitAnswer(v);
			break;
		}
	}

	private void submitAnswer(View v) {
		// The middle button keeps the default code 1; the first button maps to 3 and the last to
		// 2.
		int result = 1;
		switch (v.getId()) {
		case R.id.first_choice:
			result = 3;
			break;
		case R.id.last_choice:
			result = 2;
			break;
		default:
			break;
		}
		
		// With no requester, nothing is recorded but hasNext still runs. With a requester but no
		// visible page, the method returns before hasNext.
		PageRequester player = getPageRequester();
		if (player != null) {
			PageNode node = findVisibleChild();
			if (node == null) {
				return;
			}
			// The request targets the visible page's path, and the callback expects that page's
			// result to be a Vocabulary.
			player.request(node.getPath(), new AnswerCallback(this, result));
		}
		
		// The return value of hasNext is ignored here.
		hasNext();
	}
	
	@Override
	public void onChildVisibilityChanged(PageNode node, boolean visible) {
		super.onChildVisibilityChanged(node, visible);
		int position = node.getPosition();
		// Progress is updated on hide events as well as show events, always from that node's
		// position.
		progressBar.setProgress(position + 1);
		if (visible) {
			ViewFactory item = ((ContentPage) node).getContent();
			starButton.setSelected(item != null && item instanceof Favoritable
					&& ((Favoritable) item).isCollected());
			starButton.setVisibility(item instanceof Favoritable ? View.VISIBLE
					: View.INVISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		AppUtils.cancelFuture(loadTask, true);
		loadTask = null;
		// answerTask is null unless refresh ran, and it is cleared after cancelling.
		AppUtils.cancelFuture(answerTask, true);
		answerTask = null;
		super.onDestroy();
	}
	
	@Override
	public void refresh() {
		// The submission is logged with 0 and this page's type before the upload task starts on
		// the shared executor.
		BaseApplication.getInstance().getCourseHolder().trackPracticeSubmit(getContext(), 0, getType());
		answerTask = new PracticeResultTask(this).executeOn(BaseApplication.getInstance().getTaskExecutor());
	}
	
	@Override
	public void onTick(long milliseconds) {
		
	}
	
	@Override
	public void onItemStopped(String taskId, int position) {
		
	}
	
	@Override
	public boolean isActive() {
		// Only OK finishes the activity, through QuizFinishClickListener. Cancel has no listener
		// and just closes the dialog. The method reports true without finishing anything itself.
		new DialogBuilder().setTitle(getContext().getString(R.string.msg_abandon_practice))
		.setStyle(0).setLeftText(getContext().getString(android.R.string.cancel))
		.setRightText(getContext().getString(android.R.string.ok))
		.setRightListener(new QuizFinishClickListener(this)).create(getContext()).show();
		return true;
	}
}
