/*
 * Builds a question from the required question_id and has_practiced keys. fromJson leaves the type
 * null; QuestionType.fromJson sets it so each question can reach the type that contains it.
 */
package com.pelmetor.udacet.exam;

import org.json.JSONException;
import org.json.JSONObject;

public class Question {

	private int id;
	private boolean practiced;
	private QuestionType type;

	public static Question fromJson(JSONObject obj) throws JSONException {
		Question question = new Question();
		question.setId(obj.getInt("question_id"));
		question.setPracticed(obj.getBoolean("has_practiced"));
		return question;
	}

	/**
	 * Null for a question built only through Question.fromJson.
	 */
	public QuestionType getType() {
		return type;
	}

	public void setType(QuestionType type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isPracticed() {
		return practiced;
	}

	public void setPracticed(boolean practiced) {
		this.practiced = practiced;
	}

}
