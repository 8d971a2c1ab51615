package com.pelmetor.udacet.question;

import com.pelmetor.udacet.model.JsonModel;

/**
 * Choice option with its text and sequence label.
 */
public class Option extends JsonModel {

	public String getText() {
		return getString4("option_text");
	}
	public String getSeq() {
		return getString4("option_seq");
	}
}
