/*
 * Paged list adapter for the mail detail screen. Each page comes from the main API's getMails and
 * loads on the app's cached image executor. Loaded rows show the trimmed body, a relative time and
 * an optional action link. The loading row is also where a load failure is reported.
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
import com.pelmetor.udacet.model2.Mail;
import com.pelmetor.udacet.model2.MailAction;
import com.pelmetor.udacet.util.AppUtils;

import java.util.List;
import java.util.concurrent.Executor;

public class MsgAdapter extends PagedAdapter {
    final MsgDetailFragment fragment;
    /**
     * Labels from the post_time array, passed to formatRelativeTime for each row's time text.
     */
    String[] units;
    /**
     * The loading row last returned by getLoadingView, kept so onLoadError can write the failure
     * text into it.
     */
    TextView errorView;

    public MsgAdapter(MsgDetailFragment fragment, int batchSize) {
        super(batchSize);
        this.fragment = fragment;
        units = fragment.getActivity().getResources().getStringArray(R.array.post_time);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    protected void onLoadError(Exception ex) {
        // The fragment handles the error first, then the loading row is switched to the failure
        // text.
        this.fragment.handleError(ex);
        errorView.setText(R.string.loading_failed);
    }

    @Override
    protected List fetchPage(int batchId, int batchSize) throws NetworkException, ApiException {
        return this.fragment.getApp().getMainApi().getMails(batchId, batchSize);
    }

    @Override
    protected Executor getExecutor() {
        return this.fragment.getApp().getCachedImageExecutor();
    }

    @Override
    protected View getLoadingView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(this.fragment.getActivity())
                    .inflate(R.layout.view_loading_result, parent, false);
        } else {
            view = convertView;
        }
        errorView = (TextView) view;
        return view;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        Mail msg = (Mail) getLoadedItem(position);
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(this.fragment.getActivity())
                    .inflate(R.layout.view_pull_between_threads_msg, parent, false);
        } else {
            view = convertView;
        }
        ((TextView) view.findViewById(R.id.pull_text)).setText(AppUtils.trimBlank(msg.getBody()));
        ((TextView) view.findViewById(R.id.pull_time)).setText(AppUtils.formatRelativeTime(msg.getTime(), units));
        MailAction link = msg.getAction();
        TextView linkInfo = (TextView) view.findViewById(R.id.pull_link_info);
        // Both branches set visibility because a recycled row may come from a message with a
        // different link state. A new listener is bound each time so clicks use this row's action.
        if (link == null) {
            linkInfo.setVisibility(View.GONE);
        } else {
            linkInfo.setVisibility(View.VISIBLE);
            linkInfo.setText(link.getText());
            linkInfo.setOnClickListener(new MessageLinkClickListener(this, link));
        }
        return view;
    }
}
