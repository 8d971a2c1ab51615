/*
 * Base for screens that build one ExamSession through a stack of fragment pages; subclasses react
 * to each added page, to navigation and to submit. When a child reports the "grade" tag, the
 * profile's grade props are copied into the session as a new ExamGrade, and then onSubmit runs.
 */
package com.pelmetor.udacet.ui.activity.ucenter;

import android.support.v4.app.Fragment;

import com.pelmetor.udacet.model.exam.ExamGrade;
import com.pelmetor.udacet.model.exam.ExamSession;
import com.pelmetor.udacet.ui.fragment.ucenter.GradeExamSelectFragmentFactory;

/**
 * Base of the exam selectors: the pages it shows fill one ExamSession; a chosen grade submits it.
 */
public abstract class ExamBaseActivity extends BaseProfileEditActivity {

	private final ExamSession examSession = new ExamSession();

	public ExamSession getExamSession() {
		return examSession;
	}

	public abstract void onFragmentAdded(Fragment frag, String tag);

	public abstract void onNavigate(String action);

	public abstract void onSubmit();

	protected void showGradeList() {
		showFragment(GradeExamSelectFragmentFactory.newInstance(), "GradeExamSelectFragment");
	}

	@Override
	public void showFragment(Fragment fragment, String tag) {
		// Pages are added, not replaced, and go on the back stack, so back returns to the page
		// underneath.
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, tag)
				.addToBackStack(null).commit();
		onFragmentAdded(fragment, tag);
	}

	@Override
	public void onChildSelected(String tag) {
		if ("grade".equals(tag)) {
			examSession.setGrade(new ExamGrade(getProfile().getGrade().getProps()));
			onSubmit();
		}
	}

	@Override
	public void onClose() {
		finish();
	}
}
