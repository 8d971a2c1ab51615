/*
 * Renders a vocabulary question with a title, stem text and an XSelectionView; each selection
 * change is recorded through QuestionRenderer.addAnswerAction and followed by a delayed host
 * refresh.
 */
package com.pelmetor.udacet.ui.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.exercise.VocabularyQuestion;
import com.pelmetor.udacet.ui.view.practice.PlaybackStatusListener;
import com.pelmetor.udacet.ui.view.practice.XSelectionView;

public class MultiSelectionRenderer extends PagerRenderBase implements PlaybackStatusListener
{
	private XSelectionView selectionView;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Object data)
	{
		VocabularyQuestion question = (VocabularyQuestion) data;
		View renderView = inflater.inflate(R.layout.render_multi_selection, container, false);
		QuestionRenderer.bindQuestionTitle(renderView, (Question) question);
		QuestionRenderer.bindOptionalText(renderView, question.getStemText());
		this.selectionView = ((XSelectionView) renderView.findViewById(R.id.selectionView));
		QuestionRenderer.bindSelectionView(this.selectionView, question, this, true);
		return renderView;
	}

	@Override
	public void onPlaybackStatusChanged(int selection, boolean byUser)
	{
		// Called through the listener passed to bindSelectionView; the selection is recorded
		// whatever byUser says.
		QuestionRenderer.addAnswerAction(this, this.selectionView, selection);
		scheduleRefresh();
	}

	@Override
	public void destroy()
	{
		// Detaches the selection listener before dropping the view and letting the base class
		// cancel any pending refresh.
		this.selectionView.setOnSelectionChangeListener(null);
		this.selectionView = null;
		super.destroy();
	}
}
