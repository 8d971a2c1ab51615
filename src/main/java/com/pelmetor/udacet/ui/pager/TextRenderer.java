/*
 * Renders a text question with title, stem and pager, and fills the summary view with progress for
 * whichever child page becomes visible.
 */
package com.pelmetor.udacet.ui.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.pager.PageNode;
import com.pelmetor.udacet.question.Question;

public class TextRenderer extends PagerRenderBase
{
	private TextView textView;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Object data)
	{
		View renderView = inflater.inflate(R.layout.render_text, container, false);
		Question question = (Question) data;
		QuestionRenderer.bindQuestionTitle(renderView, question);
		QuestionRenderer.bindOptionalText(renderView, question.getStemText());
		QuestionRenderer.bindPager(renderView, getRenderContext());
		this.textView = ((TextView) renderView.findViewById(R.id.summary));
		return renderView;
	}

	@Override
	public void onChildVisibilityChanged(PageNode child, boolean visible)
	{
		// Only visible children update the summary; the model is read again from the render
		// context each time rather than kept from createView.
		if (visible)
		{
			Question question = (Question) getModel(Question.class);
			QuestionRenderer.bindProgress(this.textView, question, child);
		}
	}
}
