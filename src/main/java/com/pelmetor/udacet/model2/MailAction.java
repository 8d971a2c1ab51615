/*
 * Action attached to a mail: a type code, a label text and a URL, all read from its JSON.
 */
package com.pelmetor.udacet.model2;

import com.pelmetor.udacet.model.JsonModel;

import org.json.JSONObject;

public class MailAction extends JsonModel {
    public MailAction(JSONObject json) {
        setProps(json);
    }

    public int getType() {
        return getInt("type");
    }

    public String getText() {
        return getString("text");
    }

    public String getUrl() {
        return getString("url");
    }
}
