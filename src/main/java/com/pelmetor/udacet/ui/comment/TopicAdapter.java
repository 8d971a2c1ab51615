/*
 * Paged list adapter for the topic screen with two row kinds. Pinned notices (Link, view type 1)
 * are loaded as the first page, then topics (Post, view type 2) follow in pages of 20. The loaded
 * flag and pinnedCount carry state between fetches, so topic offsets skip the pinned rows, and
 * load() resets both. Topic rows keep a ViewHolder in the view tag, and the click listeners
 * created while binding call back into the owning TopicFragment.
 */
package com.pelmetor.udacet.ui.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.storage.PageLoadListener;
import com.pelmetor.udacet.component.storage.PagedAdapter;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;
import com.pelmetor.udacet.community.Link;
import com.pelmetor.udacet.community.Photo;
import com.pelmetor.udacet.community.Post;
import com.pelmetor.udacet.community.UserInfo;
import com.pelmetor.udacet.util.AppUtils;

import java.util.List;
import java.util.concurrent.Executor;

public class TopicAdapter extends PagedAdapter {
    final TopicFragment fragment;
    boolean loaded = false;     // set once the pinned items are fetched
    int pinnedCount = 0;        // number of pinned items
    TextView footerText;
    String[] statusLabels;

    public TopicAdapter(TopicFragment fragment) {
        // Page size starts at 0 and becomes 20 only after the pinned page has been fetched; load()
        // sets it back to 0.
        super(0);
        this.fragment = fragment;
        // Labels handed to formatRelativeTime when each topic's posting time is shown.
        statusLabels = fragment.getResources().getStringArray(R.array.label_status);
    }

    @Override
    protected int getBaseViewTypeCount() {
        return 2;
    }

    @Override
    protected int getItemType(int position) {
        // Link items are pinned notices (type 1); every other item is a topic (type 2), matching
        // the two base view types.
        return getLoadedItem(position) instanceof Link ? 1 : 2;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    protected List fetchPage(int offset, int limit)
            throws NetworkException, NetworkException2 {
        List data;
        // Only the first fetch after a load takes the pinned notices. The loaded flag stops a
        // later fetch at offset 0 from repeating them.
        if (offset == 0 && !loaded) { // first page: the pinned items
            loaded = true;
            data = fragment.getApp().getCollectionApi().getStickyNotices(3);
            pinnedCount = data.size();
            setPageSize(20);
        } else {
            // ignore first `pinnedCount` topics
            offset -= pinnedCount;
            // Offsets below pinnedCount are clamped to 0. Example: with 3 pinned rows, an offset
            // of 23 becomes 20, so a limit of 20 asks for topics 20 to 39.
            if (offset < 0) {
                offset = 0;
            }
            data = fragment.getApp().getCollectionApi().getTopics(3, offset, limit);
        }
        return data;
    }

    @Override
    public void load(PageLoadListener listener) {
        // Resetting the flag and page size makes the next fetch at offset 0 take the pinned
        // notices again, so a reload refreshes both row kinds.
        loaded = false;
        setPageSize(0);
        super.load(listener);
    }

    @Override
    protected View getLoadingView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity())
                    .inflate(R.layout.list_footer, parent, false);
        }
        // The footer is kept so onLoadError can replace its text with the retry hint.
        footerText = (TextView) convertView;
        footerText.setText(R.string.label_load_more);
        return convertView;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        int type = getItemType(position);
        View view;
        // A holder is made only for newly inflated views; a recycled view keeps the tag set when
        // it was first inflated.
        if (convertView == null) {
            view = (type == 2 ?
                    LayoutInflater.from(fragment.getActivity())
                            .inflate(R.layout.list_item_topic, parent, false) :
                    LayoutInflater.from(fragment.getActivity())
                            .inflate(R.layout.list_item_link, parent, false));
            createHolder(view, position);
        } else {
            view = convertView;
        }
        bindRow(view, position);
        return view;
    }

    @Override
    protected Executor getExecutor() {
        return fragment.getApp().getCachedImageExecutor();
    }

    @Override
    protected void onLoadError(Exception error) {
        fragment.showError(error);
        footerText.setText(R.string.no_more_pull_to_retry);
    }

    void createHolder(View view, int position) {
        // Link rows get no holder; bindRow looks up their views directly.
        if (getItemViewType(position) != 1) {
            ViewHolder holder = new ViewHolder(this);
            holder.avatar = (ImageView) view.findViewById(R.id.user_avatar);
            holder.topicImage = (ImageView) view.findViewById(R.id.topic_picture);
            holder.divider = view.findViewById(R.id.bottom_divider);
            holder.authorName = (TextView) view.findViewById(R.id.author_name);
            holder.typeIcon = (ImageView) view.findViewById(R.id.type_male);
            holder.timeText = (TextView) view.findViewById(R.id.topic_time);
            holder.contentText = (TextView) view.findViewById(R.id.topic_text);
            holder.replyCount = (TextView) view.findViewById(R.id.reply_count);
            holder.contentArea = view.findViewById(R.id.topic_layout);
            view.setTag(holder);
        }
    }

    void bindRow(View convertView, int position) {
        if (getItemViewType(position) == 1) {
            Link legacyData = (Link) getLoadedItem(position);
            ((TextView) convertView.findViewById(R.id.info_text)).setText("【置顶】" + legacyData.getTitle());
            // The divider is hidden under the last pinned row only. Example: with 3 pinned rows,
            // position 2 hides it and positions 0 and 1 show it.
            if (position == pinnedCount - 1) {
                convertView.findViewById(R.id.divider).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            }
        } else {
            Post topic = (Post) getLoadedItem(position);
            ViewHolder holder = (ViewHolder) convertView.getTag();

            UserInfo author = topic.getAuthor();
            // TopicFragment.onClick reads the author id back from this tag as an Integer when the
            // avatar is tapped.
            holder.avatar.setTag(Integer.valueOf(author.getId()));
            holder.avatar.setOnClickListener(fragment);
            fragment.getApp().getImageLoader().displayImage(author.getAvatar(), holder.avatar, fragment.imageOptions);

            holder.authorName.setText(author.getUsername());
            holder.authorName.setVisibility(View.VISIBLE);
            // Gender 1 shows the male icon and 2 the female icon; any other value sets no icon.
            if (author.getGender() == 1) {
                holder.typeIcon.setImageResource(R.drawable.ic_male);
            } else if (author.getGender() == 2) {
                holder.typeIcon.setImageResource(R.drawable.ic_female);
            }
            holder.timeText.setText(AppUtils.formatRelativeTime(topic.getCreateTime(), statusLabels));
            holder.contentText.setText(topic.getBody());
            holder.replyCount.setText(topic.getCommentCount() + "回应");
            holder.replyCount.setOnClickListener(new TopicReplyClickListener(this, topic));

            List photos = topic.getPhotos();
            // Only the first photo is used: its small URL is shown in the row and its preferred
            // URL opens on tap.
            if (photos == null || photos.size() == 0) {
                holder.topicImage.setVisibility(View.GONE);
            } else {
                holder.topicImage.setVisibility(View.VISIBLE);
                String small = ((Photo) photos.get(0)).getUrl();
                String preferred = ((Photo) photos.get(0)).getPreferredUrl();
                fragment.getApp().getImageLoader().displayImage(small, holder.topicImage);
                holder.topicImage.setOnClickListener(new ImageClickListener(this, preferred));
            }
            holder.contentArea.setOnClickListener(new TopicClickListener(this, topic));
        }
    }
}
