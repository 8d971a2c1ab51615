package com.pelmetor.udacet.storage.sqlite;

import com.pelmetor.udacet.question.Question;

import java.util.List;

/**
 * Builds the answer record groups from every stored question, each addressed by its id.
 */
class QueryAnswerRecordsAction extends QueryQuestionGroupsAction {

	QueryAnswerRecordsAction(SqlitePracticeQuestionStore owner) {
		super(owner);
	}

	@Override
	protected void add(List groups, Question question, int id) {
		// Unreadable rows are left out here, while the base class adds them as null.
		if (question != null) {
			// The row id as text is the root path of the records, as LoadQuestionAction reads it.
			owner.appendAnswerRecord(question, groups, String.valueOf(id));
		}
	}
}
