/*
 * Lists the user's mail through MsgAdapter in batches of 20, with an empty view when there are no
 * rows. The back control finishes the host activity. A swipe-to-refresh gesture reloads the
 * adapter, and the load's completion callback stops the spinner. Action links on rows come back
 * here through openLink.
 */
package com.pelmetor.udacet.ui.collection;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.webview.WebViewActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;

public class MsgDetailFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Set in onCreateView; MsgRefreshListener reads it to reload the list.
     */
    MsgAdapter adapter;

    public static MsgDetailFragment newInstance() {
        return new MsgDetailFragment();
    }

    @Override
    public String fragmentName() {
        return "MsgDetailFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_msg_detail, container, false);
        ListView listView = (ListView) v.findViewById(R.id.list_view);
        adapter = new MsgAdapter(this, 20);
        listView.setAdapter(adapter);

        View back = v.findViewById(R.id.left);
        back.setOnClickListener(this);

        View empty = v.findViewById(R.id.empty);
        listView.setEmptyView(empty);

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.refresh_progress_1,
                R.color.refresh_progress_2,
                R.color.refresh_progress_3);
        // The listener keeps the layout so the completion callback can turn the spinner off.
        swipeRefreshLayout.setOnRefreshListener(new MsgRefreshListener(this, swipeRefreshLayout));

        return v;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back control is registered with this listener.
        switch (id) {
            case R.id.left:
                getActivity().finish();
                break;
        }

    }

    // type 1 opens the link in the in-app web view, type 2 hands it to the system
    void openLink(String url, int type) {
        // A null url does nothing, and a type other than 1 or 2 leaves intent null, so no activity
        // starts.
        if (url != null) {
            Intent intent = null;
            if (type == 1) {
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url_to_load", url);
            } else if (type == 2) {
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Type 2 lets the system choose a handler. If no app can open the url,
                // the link is ignored.
                Uri uri = Uri.parse(url);
                intent.setData(uri);
            }
            if (intent != null) {
                try {
                    getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app can handle this link.
                }
            }
        }
    }
}
