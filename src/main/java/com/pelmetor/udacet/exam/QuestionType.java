/*
 * Parses a question kind with its questions and links each question back to this type. selected
 * and position do not come from JSON; they start as false and 0 and are set only through their
 * setters. hasPracticedQuestion scans the parsed questions for any marked as practiced.
 */
package com.pelmetor.udacet.exam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionType {

	private int kind;
	private String kindName;
	private boolean practiceTogether;
	private boolean selected;
	private int position;
	private List questions;

	public static QuestionType fromJson(JSONObject obj) throws JSONException {
		QuestionType type = new QuestionType();
		type.setKind(obj.getInt("kind"));
		type.setKindName(obj.getString("kind_name"));
		type.setPracticeTogether(obj.getBoolean("practice_together"));

		// questions is required; each parsed question gets this type through setType, so the type
		// and its questions refer to each other.
		JSONArray questions = obj.getJSONArray("questions");
		List qList = new ArrayList();
		int count = questions.length();
		for (int i = 0; i < count; i++) {
			Question q = Question.fromJson(questions.getJSONObject(i));
			q.setType(type);
			qList.add(q);
		}
		type.setQuestions(qList);

		return type;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

	public boolean isPracticeTogether() {
		return practiceTogether;
	}

	public void setPracticeTogether(boolean practiceTogether) {
		this.practiceTogether = practiceTogether;
	}

	/**
	 * Stops at the first practiced question and returns false for an empty list; it needs
	 * questions to be set, as fromJson does, since a null list would throw NullPointerException.
	 */
	public boolean hasPracticedQuestion() {
		for (Question q : (List<Question>) questions) {
			if (q.isPracticed())
				return true;
		}
		return false;
	}

	public List getQuestions() {
		return questions;
	}

	public void setQuestions(List questions) {
		this.questions = questions;
	}

}
