/*
 * Mail message backed by JSON, exposing its body, a lazily parsed timestamp and an optional
 * action.
 */
package com.pelmetor.udacet.model2;

import com.pelmetor.udacet.model.JsonModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Mail extends JsonModel {
    private Date time;

    public Mail() {
    }

    public Mail(JSONObject json) {
        setProps(json);
    }

    public String getBody() {
        return getString("body");
    }

    public Date getTime() {
        if (this.time != null) {
            return this.time;
        }

        // Seeded with the current time, so a failed parse still leaves a non-null value; whichever
        // value results is cached and the JSON is not read again.
        this.time = new Date();

        try {
            this.time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                    .parse(getString("time"));
        } catch (ParseException e) {
        }

        return this.time;
    }

    public MailAction getAction() {
        JSONObject json = getJsonObject("action");
        return (json == null) ? null : new MailAction(json);
    }
}
