/*
 * Base for JSON-backed notices shown in a list; it reads the id, target, unread flag, time and
 * extra. Layout, binding and click handling are no-ops for subclasses to override, and create
 * picks the subclass from the kind field.
 */
package com.pelmetor.udacet.model2;

import android.content.Context;
import android.view.View;

import com.pelmetor.udacet.model.JsonModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Notice extends JsonModel {
    public static Notice create(JSONObject json) {
        Notice notice = null;

        // Only kind 5000 is recognized; any other kind returns null. json must not be null.
        switch (json.optInt("kind")) {
            case 5000:
                notice = new ReplyNotice(json);
                break;
        }

        return notice;
    }

    private Date time;

    public Notice(JSONObject json) {
        setProps(json);
    }

    public int getLayoutRes() {
        // 0 means no layout; subclasses supply their own.
        return 0;
    }

    public void bindView(View view) {
    }

    public void onClick(Context context) {
    }

    public int getId() {
        return getInt("id");
    }

    public int getTargetId() {
        return getInt("target_id");
    }

    public boolean isUnread() {
        return getBoolean("unread");
    }

    public void setUnread(boolean unread) {
        putValue("unread", unread);
    }

    public static int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType() {
        return 0;
    }

    public Date getTime() {
        if (this.time != null) {
            return this.time;
        }

        // The current time stands in if parsing fails, and whichever value results is cached.
        this.time = new Date();

        try {
            this.time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                    .parse(getString("time"));
        } catch (ParseException e) {
        }

        return this.time;
    }

    public JSONObject getExtra() {
        return getJsonObject("extra");
    }
}
