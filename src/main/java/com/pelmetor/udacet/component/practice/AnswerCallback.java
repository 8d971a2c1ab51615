/*
 * Records a chosen answer on a loaded page: the stored answer code is written into the page
 * result, which must be a Vocabulary, and completion does nothing.
 */
package com.pelmetor.udacet.component.practice;

import com.pelmetor.udacet.component.pager.PageCallback;
import com.pelmetor.udacet.exercise.Vocabulary;

class AnswerCallback implements PageCallback {
	final QuizFragment owner;
	final int answer;
	
	AnswerCallback(QuizFragment owner, int answer) {
		this.owner = owner;
		this.answer = answer;
	}
	
	@Override
	public void onResult(Object result) {
		((Vocabulary) result).setUserResult(answer);
	}

	@Override
	public void onDone() {
		
	}
}
