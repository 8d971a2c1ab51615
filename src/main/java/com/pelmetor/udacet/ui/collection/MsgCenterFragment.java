/*
 * Shows a swipe-refreshable message list with a mail header row above it. onCreateView builds the
 * list and header, starts LoadMailHeaderTask, sends header taps to HeaderClickListener and pulls
 * to TopicRefreshListener. Item taps open the notice, mark it read and start RemoveTopicTask.
 * Tasks started here and in HeaderClickListener go through trackTask, so onDestroy can cancel
 * those still running.
 */
package com.pelmetor.udacet.ui.collection;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.concurrent.Future;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.model2.MailListItem;
import com.pelmetor.udacet.model2.Notice;
import com.pelmetor.udacet.ui.login.BaseFragment;

public class MsgCenterFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    TopicListAdapter adapter;

    /**
     * Kept so HeaderClickListener can reach the header's unread badge.
     */
    View headerView;
    /**
     * Futures of started tasks. Entries are never removed, so finished ones stay in the list until
     * the fragment is destroyed.
     */
    private ArrayList futures = new ArrayList();

    MailListItem mailHeader = new MailListItem();

    public static MsgCenterFragment newInstance() {
        return new MsgCenterFragment();
    }

    @Override public String fragmentName() {
        return "MsgCenterFragment";
    }

    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.frag_msg_center, container, false);

        contentView.findViewById(R.id.iv_back).setOnClickListener(this);

        adapter = new TopicListAdapter(this, 20);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_list);
        listView.setOnItemClickListener(this);

        View headerView = LayoutInflater.from(getActivity()).inflate(mailHeader.getLayoutRes(), null, false);
        mailHeader.bindView(headerView);
        // The header is added before setAdapter, which older Android versions require for ListView
        // header views.
        listView.addHeaderView(headerView);

        listView.setAdapter(adapter);

        this.headerView = headerView;

        headerView.setOnClickListener(new HeaderClickListener(this));

        // The mail header load starts when the view is built.
        Future task = new LoadMailHeaderTask(this).execute(getApp().getCachedImageExecutor());
        trackTask(task);

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.srl_root);

        swipeRefreshLayout.setColorSchemeResources(R.color.original_blue,
                R.color.orange,
                R.color.original_green);

        swipeRefreshLayout.setOnRefreshListener(new TopicRefreshListener(this, swipeRefreshLayout));

        return contentView;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.clearAll();
        }

        // Only futures not yet done are cancelled, with interruption allowed.
        for (int i = 0; i < futures.size(); i++) {
            Future future = (Future) futures.get(i);
            if (future != null && !future.isDone()) {
                future.cancel(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
        }
    }

    @Override public void onItemClick(AdapterView parent, View view, int position, long id) {

        // Once a header is added, the parent's adapter wraps TopicListAdapter, so position counts
        // the header row. The header's own position maps to null data, which the null check skips.
        Notice notice = (Notice) parent.getAdapter().getItem(position);
        if (notice != null) {

            notice.onClick(getActivity());

            // Mark read
            notice.setUnread(false);
            // The row's badge is changed directly rather than through the adapter, so it updates
            // at once without a redraw.
            view.findViewById(R.id.tv_unread).setVisibility(View.INVISIBLE);

            Future task = new RemoveTopicTask(this, notice.getId())
                    .execute(getApp().getCachedImageExecutor());

            trackTask(task);
        }
    }

    /**
     * Package-private so HeaderClickListener can register its task too.
     */
    void trackTask(Future task){
        futures.add(task);
    }

}
