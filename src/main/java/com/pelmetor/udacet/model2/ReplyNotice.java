/*
 * Notice of a reply to a topic. It reads the topic abstract and the last commenting user from the
 * extra object. It fills a list row with an unread dot, an avatar, a colored message and a
 * relative time, and on click it opens the comment screen for the target topic.
 */
package com.pelmetor.udacet.model2;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.ui.activity.lc.CommentActivity;
import com.pelmetor.udacet.util.AppUtils;
import com.pelmetor.udacet.util.UrlUtils;

import org.json.JSONObject;

public class ReplyNotice extends Notice {
    private DisplayImageOptions avatarOptions;

    public ReplyNotice(JSONObject json) {
        super(json);
    }

    public String getTopicAbstract() {
        JSONObject extra = getExtra();
        // optString gives an empty string when the extra exists but lacks topic_abstract; the
        // result is null only when extra is missing.
        return (extra == null) ? null : extra.optString("topic_abstract");
    }

    public String getAvatarUrl() {
        // Null when the extra or its last_comment_user is absent; the image loader then shows the
        // empty-URI placeholder from getAvatarOptions.
        String avatarUrl = null;

        if (getExtra() != null) {
            JSONObject user = getLastCommentUser();
            if (user != null) {
                avatarUrl = UrlUtils.toResourceUrl(AppUtils.optStringOrNull(user, "avatar"));
            }
        }

        return avatarUrl;
    }

    public JSONObject getLastCommentUser() {
        JSONObject extra = getExtra();
        return (extra == null) ? null : extra.optJSONObject("last_comment_user");
    }

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.reply_notice_view;
    }

    @Override
    public void onClick(Context context) {
        Intent intent = new Intent(context, CommentActivity.class);
        // This notice's target id is passed as the topic id.
        intent.putExtra("topic_id", getTargetId());
        context.startActivity(intent);
    }

    @Override
    public void bindView(View convertView) {
        View dot = convertView.findViewById(R.id.status);
        // Both branches set the visibility because a reused row view may carry the previous
        // notice's state.
        if (isUnread()) {
            dot.setVisibility(View.VISIBLE);
        } else {
            dot.setVisibility(View.GONE);
        }

        ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
        BaseApplication.getInstance().getImageLoader().displayImage(
                getAvatarUrl(),
                avatar,
                getAvatarOptions()
        );

        // The abstract is wrapped in quotes and spaces before the span offsets are computed, so
        // its length includes those four extra characters.
        String abstractText = " \"" + getTopicAbstract() + "\" ";
        SpannableString sp = new SpannableString("你在话题" + abstractText + "有了回应");

        int prefixEnd = "你在话题".length();
        sp.setSpan(new ForegroundColorSpan(0xFF888888), 0, prefixEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Worked example: for the abstract abc the prefix is 4 characters and abstractText is 7,
        // so the spans cover 0 to 4 in grey, 4 to 11 in darker grey, and 11 to 15 in grey.
        int abstractEnd = "你在话题".length() + abstractText.length();
        sp.setSpan(new ForegroundColorSpan(0xFF666666), prefixEnd, abstractEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        int end = abstractEnd + "有了回应".length();
        sp.setSpan(new ForegroundColorSpan(0xFF888888), abstractEnd, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        TextView message = (TextView) convertView.findViewById(R.id.message);
        message.setText(sp);

        String[] lang = convertView.getContext().getResources().getStringArray(R.array.date_formats);
        TextView time = (TextView) convertView.findViewById(R.id.time);
        time.setText(AppUtils.formatRelativeTime(getTime(), lang));
    }

    protected DisplayImageOptions getAvatarOptions() {
        // Built once per notice from the application's default options, with the same default
        // avatar for empty, failed and loading images.
        if (avatarOptions == null) {
            avatarOptions = new DisplayImageOptions.Builder()
                    .cloneFrom(BaseApplication.getInstance().getDisplayImageOptions())
                    .showImageForEmptyUri(R.drawable.users_default_40_40)
                    .showImageOnFail(R.drawable.users_default_40_40)
                    .showImageOnLoading(R.drawable.users_default_40_40)
                    .build();
        }

        return avatarOptions;
    }
}
