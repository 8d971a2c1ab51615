/*
 * List row for a mail thread: it holds the thread JSON, reports the unread state and the first
 * mail, and fills a row view from them. Until JSON with a non-null mails field has been applied,
 * the item counts as not loaded.
 */
package com.pelmetor.udacet.model2;

import android.view.View;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.model.JsonModel;
import com.pelmetor.udacet.util.AppUtils;

import org.json.JSONObject;

public class MailListItem extends JsonModel {
    /**
     * Set only by setProps; while false, hasUnread returns false and getFirstMail returns null.
     */
    private boolean loaded = false;

    public MailListItem() {
    }

    public MailListItem(JSONObject json) {
        // A missing or null mails field leaves the item unloaded, so bindView shows the loading
        // text.
        if (json != null && !json.isNull("mails")) {
            setProps(json);
        }
    }

    @Override
    protected void setProps(JSONObject props) {
        super.setProps(props);

        loaded = true;
    }

    public Mail getFirstMail() {
        if (!loaded) {
            return null;
        }

        return (Mail) getList("mails", Mail.class).get(0);
    }

    public boolean hasUnread() {
        if (!loaded) {
            return false;
        }

        return getBoolean("unread");
    }

    public int getLayoutRes() {
        return R.layout.mail_item_view;
    }

    public void bindView(View convertView) {
        View dot = convertView.findViewById(R.id.status);
        // Both branches set the visibility because the row view may be reused from another item.
        if (hasUnread()) {
            dot.setVisibility(View.VISIBLE);
        } else {
            dot.setVisibility(View.GONE);
        }

        TextView message = (TextView) convertView.findViewById(R.id.message);
        TextView time = (TextView) convertView.findViewById(R.id.time);

        Mail mail = getFirstMail();
        if (mail != null) {
            message.setText(mail.getBody());

            String[] lang =
                    convertView.getContext().getResources().getStringArray(R.array.date_formats);
            time.setText(AppUtils.formatRelativeTime(mail.getTime(), lang));
            time.setVisibility(View.VISIBLE);
        } else {
            message.setText(R.string.mail_list_loading);
            // Hidden for unloaded items, so a time left over from a reused view is not shown.
            time.setVisibility(View.GONE);
        }
    }
}
