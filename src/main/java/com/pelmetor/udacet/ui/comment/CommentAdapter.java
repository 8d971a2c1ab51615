/*
 * Paged list adapter for a topic's comments that fetches pages by offset and count from the
 * collection API on the app's task executor. Each loaded comment is drawn with one of two row
 * layouts: a comment that refers to another comment gets the reply layout, and all others get the
 * plain one. Placeholder rows use a loading layout, and load errors are handed to the fragment.
 */
package com.pelmetor.udacet.ui.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.storage.PagedAdapter;
import com.pelmetor.udacet.exception.ApiException;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.community.Comment;

import java.util.List;
import java.util.concurrent.Executor;

public class CommentAdapter extends PagedAdapter {
    final CommentFragment owner;

    public CommentAdapter(CommentFragment owner, int pageSize) {
        super(pageSize);
        this.owner = owner;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    protected int getItemType(int position) {
        Comment comment = (Comment) getLoadedItem(position);
        // For example, a comment whose getRefComment() is non-null yields 2 and is shown with
        // item_reply and a ReplyViewHolder.
        return comment.getRefComment() == null? 1 : 2;
    }

    @Override
    protected int getBaseViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        Comment comment = (Comment) getLoadedItem(position);
        // Positions without a loaded comment report id 0.
        return comment == null? 0 : comment.getId();
    }

    @Override
    protected List fetchPage(int offset, int count) throws NetworkException, ApiException {
        return owner.getAppContext().getCollectionApi().getComments(owner.topicId, offset, count);
    }

    @Override
    protected Executor getExecutor() {
        return owner.getAppContext().getTaskExecutor();
    }

    @Override
    protected View getLoadingView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.getActivity())
                    .inflate(R.layout.item_comment_loading, parent, false);
        }
        return convertView;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);

        if (convertView == null) {
            if (viewType == 1) {
                convertView = owner.getActivity().getLayoutInflater().inflate(R.layout.item_comment, parent, false);
                // bindViews stores the holder as the view's tag, which is read back below when the
                // view is recycled.
                new CommentViewHolder(owner).bindViews(convertView);
            } else if (viewType == 2) {
                convertView = owner.getActivity().getLayoutInflater().inflate(R.layout.item_reply, parent, false);
                new ReplyViewHolder(owner).bindViews(convertView);
            }

            // Row clicks go to the fragment, whose default branch hides the soft keyboard.
            convertView.setOnClickListener(owner);
        }

        CommentViewHolder holder = (CommentViewHolder)convertView.getTag();
        Comment comment = (Comment) getLoadedItem(position);
        // Rebinding on every call keeps recycled rows from showing the previous comment's data.
        holder.bindData(comment, position);

        return convertView;
    }

    @Override
    protected void onLoadError(Exception ex) {
        owner.handleError(ex);
    }
}
