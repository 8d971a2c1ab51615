/*
 * Paged adapter for the message center's notices, loaded through getNotices on the cached image
 * executor. Each notice supplies its own view type and layout and binds itself into the row. Rows
 * that contain a ui_controller view get a click listener that removes the notice and marks it
 * read. Load errors go to the fragment's handleError.
 */
package com.pelmetor.udacet.ui.collection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.storage.PagedAdapter;
import com.pelmetor.udacet.exception.ApiException;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.model2.Notice;

import java.util.List;
import java.util.concurrent.Executor;

class TopicListAdapter extends PagedAdapter {

    final MsgCenterFragment fragment;

    public TopicListAdapter(MsgCenterFragment fragment, int batchSize) {
        super(batchSize);
        this.fragment = fragment;
    }

    @Override
    protected int getItemType(int position) {
        // Each notice's own type is shifted up by one, so a notice of type 0 reports 1; the base
        // type count comes from Notice.getViewTypeCount.
        return ((Notice) getLoadedItem(position)).getItemViewType() + 1;
    }

    @Override
    protected int getBaseViewTypeCount() {
        return Notice.getViewTypeCount();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    protected void onLoadError(Exception ex) {
        this.fragment.handleError(ex);
    }

    @Override
    protected List fetchPage(int batchId, int batchSize) throws NetworkException, ApiException {
        return fragment.getApp().getMainApi().getNotices(batchId, batchSize);
    }

    @Override
    protected Executor getExecutor() {
        return fragment.getApp().getCachedImageExecutor();
    }

    @Override
    protected View getLoadingView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.view_loading_result, parent, false);
        } else {
            view = convertView;
        }
        return view;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        Notice topic = (Notice) getLoadedItem(position);
        View view;
        if (convertView == null) {
            // The layout is chosen only when a new view is inflated; a recycled view is reused as
            // it is.
            int viewRes = topic.getLayoutRes();
            view = LayoutInflater.from(fragment.getActivity()).inflate(viewRes, parent, false);
        } else {
            view = convertView;
        }

        topic.bindView(view);

        View markRead = view.findViewById(R.id.ui_controller);
        if (markRead != null) {
            // The listener captures this position at bind time and is replaced on every bind.
            markRead.setOnClickListener(new TopicItemClickListener(this, position, topic));
        }
        return view;
    }
}
