/*
 * Renders a choice question: the stem text, a radio group of options and a button that opens the
 * practice screen. Each checked change records the chosen id through QuestionRenderer and
 * schedules a delayed host refresh. The button reads the page index from the first segment of the
 * render context path and passes it to the activity.
 */
package com.pelmetor.udacet.ui.pager;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.question.BaseQuestion;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.question.ResultHolder;
import com.pelmetor.udacet.ui.activity.practice.PracticeActivity;

public class ChoiceRenderer extends PagerRenderBase implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{
	private Question choiceModel;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Object data)
	{
		View renderView = inflater.inflate(R.layout.render_choice, container, false);
		renderView.findViewById(R.id.enter_practice_page).setOnClickListener(this);
		this.choiceModel = (Question) data;
		QuestionRenderer.bindQuestionTitle(renderView, this.choiceModel);
		QuestionRenderer.bindOptionalText(renderView, formatPrompt((BaseQuestion) this.choiceModel));
		QuestionRenderer.bindChoiceGroup(renderView, (ResultHolder) this.choiceModel, this, true);
		return renderView;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		QuestionRenderer.addChoiceAction(this, checkedId);
		scheduleRefresh();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.enter_practice_page:
			openPracticeActivity(v.getContext());
		}
	}

	private void openPracticeActivity(Context context)
	{
		ItemHost course = getCourse();
		if (course != null)
		{
			String path = getRenderContext().getPath();
			// Strips every leading slash so the split below yields the index as its first segment,
			// e.g. "/3/1" becomes "3/1" and parses to 3.
			for (; path.startsWith("/"); path = path.substring(1));
			// A non-numeric first segment makes parseInt throw NumberFormatException.
			int index = Integer.parseInt(path.split("[/]")[0]);
			Class activityClass = PracticeActivity.getActivityClass(100002);
			Intent intent = new Intent(context, activityClass);
			intent.putExtra("arg_index", index);
			context.startActivity(intent);
		}
	}

	private CharSequence formatPrompt(BaseQuestion question)
	{
		String text = question.getStemText();

		return BaseApplication.getInstance().getRichText().join("", text);
	}

	@Override
	public void destroy()
	{
		// Drops the model reference before the base class removes pending refreshes and clears the
		// render context.
		this.choiceModel = null;
		super.destroy();
	}
}
