package com.pelmetor.udacet.ui.activity.practice;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.controller.Controller;
import com.pelmetor.udacet.controller.DefaultController;
import com.pelmetor.udacet.exception.DataException;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.storage.PracticeQuestionStore;
import com.pelmetor.udacet.practice.ListItem;
import com.pelmetor.udacet.ui.SelectionDialog;
import com.pelmetor.udacet.ui.SelectionListener;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;

/**
 * Question screen over the practice the practice question store holds (as the practice start
 * screens leave it), or over records the screen gives. Its answer sheet, the store's answer
 * records, opens over the pager like a drawer from the answer card button.
 */
public abstract class BasePracticeListActivity extends BaseQuestionActivity implements View.OnClickListener,
		SelectionListener, DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

	/**
	 * Set by the screen once the sheet has been shown; skipNextClose lets it pass over one close.
	 */
	protected boolean sheetShown;
	protected boolean skipNextClose;

	private boolean recordsGiven;
	private SelectionDialog answerSheet;
	private MenuDrawer.OnDrawerStateChangeListener drawerListener;
	private ViewPager.OnPageChangeListener pageListener;

	protected abstract void setupContent(Bundle savedInstanceState);

	protected abstract void initPractice();

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setupContent(savedInstanceState);
		findViewById(R.id.answer_card).setOnClickListener(this);
		initPractice();
	}

	/**
	 * The questions to page through instead of the store's; null gives none.
	 */
	protected void initRecords(List records) {
		getQuestions().clear();
		if (records != null) {
			getQuestions().addAll(records);
		}
		// With this set, the controller's load returns nothing, so the store's questions never
		// join the given ones.
		recordsGiven = true;
	}

	/**
	 * Reads the store's questions in one load; browsing (layout type 2) submits nothing.
	 */
	@Override
	public Controller getController() {
		if (controller == null) {
			controller = new Controller() {
				public List load(int offset) throws Exception {
					// The store's questions come whole in the first page. Any later offset gets an
					// empty page, which ends loading.
					return offset > 0 || recordsGiven ? new ArrayList() : getStore().getQuestionGroups();
				}

				public String submit(List questions) throws Exception {
					// Browsing returns null, so onNextQuestion opens no result screen and only
					// finishes.
					return showsAnswers() ? null : new DefaultController(getPracticeKey()).submit(questions);
				}
			};
		}
		return controller;
	}

	PracticeQuestionStore getStore() {
		return getApp().getPracticeQuestionStore();
	}

	/**
	 * The number of questions of the practice in the store, known before they are loaded.
	 */
	public int getQuestionCount() {
		try {
			return getStore().countQuestions();
		} catch (DataException e) {
			// If the store can't be read, the questions loaded so far are counted instead.
			return getQuestions().size();
		}
	}

	public SelectionDialog getAnswerSheet() {
		if (answerSheet == null) {
			answerSheet = new SelectionDialog(this, R.style.Dialog_Light);
			answerSheet.setListener(this);
			answerSheet.setOnShowListener(this);
			answerSheet.setOnDismissListener(this);
		}
		return answerSheet;
	}

	public void setDrawerStateListener(MenuDrawer.OnDrawerStateChangeListener listener) {
		drawerListener = listener;
	}

	public void setPageListener(ViewPager.OnPageChangeListener listener) {
		pageListener = listener;
	}

	protected boolean isTimed() {
		return false;
	}

	/**
	 * Where the first-use guide points: x, y, width, height, a guide picture, the gravity, then
	 * further guide pictures; null for no guide.
	 */
	protected int[] getHintPosition() {
		return null;
	}

	@Override
	protected boolean isOverlayEnabled() {
		// The overlay is on only when a guide position is given; getOverlayBounds relies on that.
		return getHintPosition() != null;
	}

	// one overlay item per guide picture, each at the hint's place
	@Override
	protected int[] getOverlayBounds() {
		int[] hint = getHintPosition();
		// Six ints per guide picture: x, y, width, height, gravity, picture. The hint needs at
		// least six entries. For example, [x,y,w,h,p0,g,p1] gives two items, one ending in g,p0
		// and one in g,p1.
		int[] bounds = new int[(hint.length - 5) * 6];
		for (int i = 0; i < hint.length - 5; i++) {
			System.arraycopy(hint, 0, bounds, i * 6, 4);
			bounds[i * 6 + 4] = hint[5];
			bounds[i * 6 + 5] = hint[i == 0 ? 4 : 5 + i];
		}
		return bounds;
	}

	protected void showExitConfirm() {
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.answer_card) {
			// the sheet lists the store's records, so the answers given so far are stored first
			onAnswerChecked();
			getAnswerSheet().show();
		}
	}

	@Override
	public void onShow(DialogInterface dialog) {
		if (drawerListener != null) {
			// Listeners set through setDrawerStateListener see the sheet's show and dismiss as a
			// drawer opening and closing.
			drawerListener.onDrawerStateChange(MenuDrawer.STATE_CLOSED, MenuDrawer.STATE_OPEN);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (drawerListener != null) {
			drawerListener.onDrawerStateChange(MenuDrawer.STATE_OPEN, MenuDrawer.STATE_CLOSED);
		}
	}

	/**
	 * An item of the sheet is addressed by its question's store id and the index in its group.
	 */
	@Override
	public void onItemSelected(ListItem item) {
		// A title "12/3" selects item 3 of the question with store id 12; "12" alone selects item
		// 0.
		String[] path = item.getTitle().split("/");
		try {
			Question target = getStore().getQuestion(Integer.parseInt(path[0]));
			List questions = getQuestions();
			for (int i = 0; target != null && i < questions.size(); i++) {
				Question question = (Question) questions.get(i);
				// Matched by kind and id, not by reference, since the store returns its own copy.
				// If nothing matches, the page stays as it is.
				if (question.getKind() == target.getKind() && question.getId() == target.getId()) {
					moveTo(i, path.length > 1 ? Integer.parseInt(path[1]) : 0);
					break;
				}
			}
		} catch (DataException e) {
			onDataError(e);
		}
	}

	/**
	 * The sheet's submit button.
	 */
	@Override
	public void onCancel2() {
		getAnswerSheet().dismiss();
		// The sheet is dismissed first; onNextQuestion then stores and submits the questions and
		// finishes the screen.
		onNextQuestion();
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		if (pageListener != null) {
			pageListener.onPageSelected(position);
		}
	}

	@Override
	protected void onDestroy() {
		if (answerSheet != null) {
			// Stops the sheet's own load along with the screen.
			answerSheet.cancelLoad();
		}
		super.onDestroy();
	}
}
