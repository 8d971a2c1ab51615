/*
 * Writes a cloze answer into the model: onResult casts the object it receives to AudioPassage,
 * finds the matching item from the SimpleItem tagged on the blank view and stores the answer
 * there.
 */
package com.pelmetor.udacet.ui.pager;

import android.view.View;

import com.pelmetor.udacet.component.pager.PageCallback;
import com.pelmetor.udacet.exercise.AudioPassage;
import com.pelmetor.udacet.exercise.SimpleItem;

class AnswerSaveCallback implements PageCallback
{
	final ClozeRenderer owner;
	final View view;
	final String answer;

	AnswerSaveCallback(ClozeRenderer owner, View view, String answer) {
		this.owner = owner;
		this.view = view;
		this.answer = answer;
	}

	@Override
	public void onResult(Object result)
	{
		AudioPassage question = ((AudioPassage) result);
		SimpleItem blank = (SimpleItem) this.view.getTag();
		// seqId counts from 1, so seqId 1 reads list index 0.
		blank = (SimpleItem) question.getQuestions().get(blank.getSeqId() - 1);//通过序号找到对应item
		blank.setUserAnswer(answer);
	}

	@Override
	public void onDone()
	{
	}
}
