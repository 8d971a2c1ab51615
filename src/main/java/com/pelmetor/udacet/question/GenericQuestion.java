/*
 * Question with only the base behavior, which QuestionParser builds for kinds it does not list.
 */
package com.pelmetor.udacet.question;

import org.json.JSONObject;

public class GenericQuestion extends BaseQuestion {
	public GenericQuestion(JSONObject jo) {
		super(jo);
	}
}
