/*
 * Paged list adapter that shows the posts a user has commented on, for the user id held in
 * OthersProfileFragment. fetchPage asks the collection API for a page by offset and limit, and
 * getExecutor supplies the app's cached image executor. getItemView inflates or reuses a row,
 * attaches an AnswerViewHolder only to new rows, and binds the post each time. getLoadingView
 * remembers its TextView so onLoadError can change that row's text after reporting the error to
 * the fragment.
 */
package com.pelmetor.udacet.ui.collection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.storage.PagedAdapter;
import com.pelmetor.udacet.exception.ApiException;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.community.Post;
import com.pelmetor.udacet.util.AppUtils;

import java.util.List;
import java.util.concurrent.Executor;

public class AnswerListAdapter extends PagedAdapter {
    /**
     * Relative-time rule strings from resources, passed to AppUtils.formatRelativeTime for each
     * row.
     */
    String[] labels;

    public AnswerListAdapter(OthersProfileFragment fragment, int i) {
        super(i);
        this.fragment = fragment;
        labels = fragment.getResources().getStringArray(R.array.datetime_rule_txt);
    }

    void setupViewHolder(View view) {
        AnswerViewHolder answerviewholder = new AnswerViewHolder(this);
        // The holder's subjectView is bound to R.id.timer and shows the post's relative creation
        // time.
        answerviewholder.subjectView = (TextView) view.findViewById(R.id.timer);
        answerviewholder.contentView = (TextView) view.findViewById(R.id.content);
        answerviewholder.replyCountView = (TextView) view.findViewById(R.id.comment_count);
        view.setTag(answerviewholder);
    }

    void bindView(View view, int pos) {
        Post post = (Post) getLoadedItem(pos);
        AnswerViewHolder answerviewholder = (AnswerViewHolder) view.getTag();
        answerviewholder.subjectView.setText(AppUtils.formatRelativeTime(post.getCreateTime(), labels));
        answerviewholder.contentView.setText(post.getBody());
        // Shows the comment count followed by a fixed suffix string.
        answerviewholder.replyCountView.setText((new StringBuilder()).append(post.getCommentCount()).append("\u56DE\u5E94").toString());
    }

    @Override
    public long getItemId(int pos) {
        Post post = (Post) getLoadedItem(pos);
        // Positions whose post has not loaded yet report id -1.
        if (post == null)
            return -1L;
        return post.getId();
    }

    final OthersProfileFragment fragment;
    private TextView loadingView;

    @Override
    protected List fetchPage(int offset, int limit)
            throws NetworkException, ApiException {
        return fragment.getApp().getCollectionApi().getCommentedPosts(fragment.userId, offset, limit);
    }

    @Override
    protected Executor getExecutor() {
        return fragment.getApp().getCachedImageExecutor();
    }

    @Override
    protected View getLoadingView(int i, View view, ViewGroup viewgroup) {
        if (view == null)
            view = LayoutInflater.from(fragment.getActivity()).inflate(
                    R.layout.item_loading, viewgroup, false);
        // onLoadError writes into this field, so it relies on a loading row having been created
        // before any error arrives.
        loadingView = (TextView) view;
        loadingView.setText("\u6b63\u5728\u52a0\u8f7d...");
        return view;
    }

    @Override
    protected View getItemView(int pos, View view, ViewGroup viewgroup) {
        View row;
        // Only newly inflated rows get a holder; recycled rows already carry theirs as a tag.
        if (view == null) {
            row = LayoutInflater.from(fragment.getActivity()).inflate(
                    R.layout.ucenter_topic_item, viewgroup, false);
            setupViewHolder(row);
        } else {
            row = view;
        }
        bindView(row, pos);
        return row;
    }

    @Override
    protected void onLoadError(Exception exception) {
        fragment.showError(exception);
        loadingView.setText("\u52a0\u8f7d\u5931\u8d25");
    }
}
