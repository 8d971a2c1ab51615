/*
 * Reads an option's text and its sequence label from its JSON properties.
 */
package com.pelmetor.udacet.question;

import com.pelmetor.udacet.model.JsonModel;

public class Option extends JsonModel {

	public String getText() {
		return getString("option_text");
	}
	public String getSeq() {
		return getString("option_seq");
	}
}
