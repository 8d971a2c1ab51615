/*
 * Pages practice records for one mode and type code into CollectionFragment's list, building on
 * the PagedAdapter base. fetchPage picks the API call by mode, and loading runs on the app's task
 * executor. Loaded rows show the record's abstract as rich text, its creation time and a type name
 * looked up in the fragment's tabNames. On a load error the fragment handles the error, and the
 * list's first visible row gets the failure text when that row is a TextView.
 */
package com.pelmetor.udacet.ui.collection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.storage.PagedAdapter;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServiceException;
import com.pelmetor.udacet.model2.PracticeRecord;
import com.pelmetor.udacet.util.AppUtils;

import java.util.List;
import java.util.concurrent.Executor;

class CollectionPageAdapter extends PagedAdapter {
    final CollectionFragment fragment;
    int mode;
    int typeId;

    public CollectionPageAdapter(CollectionFragment fragment, int pageSize, int typeId, int mode) {
        super(pageSize);
        this.fragment = fragment;
        this.typeId = typeId;
        this.mode = mode;
    }

    @Override
    protected void onLoadError(Exception error) {
        fragment.handleError(error);
        if (fragment.listView.getChildAt(0) instanceof TextView) {
            ((TextView) fragment.listView.getChildAt(0)).setText(R.string.store_item_load_failure);
        }
    }

    protected List fetchPage(int pageNo, int pageSize) throws NetworkException, ServiceException {
        // Mode 1 fetches history, mode 2 wrong questions, and any other mode the collected
        // questions, each for this adapter's typeId and the requested page.
        return mode == 1 ? fragment.getApp().getMainApi().getQuestionHistory(typeId, pageNo, pageSize) :
                mode == 2 ? fragment.getApp().getMainApi().getWrongQuestions(typeId, pageNo, pageSize) :
                        fragment.getApp().getMainApi().getCollectedQuestions(typeId, pageNo, pageSize);
    }

    @Override
    protected Executor getExecutor() {
        return fragment.getApp().getTaskExecutor();
    }

    @Override
    public long getItemId(int position) {
        PracticeRecord record = (PracticeRecord) getLoadedItem(position);
        // Rows without a loaded record report id 0.
        return record == null ? 0 : record.getId();
    }

    @Override
    protected View getLoadingView(int position, View convertView, ViewGroup parent) {
        // A recycled view is returned unchanged for the loading row, and a fresh one is inflated
        // only when none is given.
        return convertView == null ?
                LayoutInflater.from(fragment.getActivity()).inflate(R.layout.listitem_loading_hint, parent, false)
                : convertView;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).
                    inflate(R.layout.listview_item_collection, parent, false);
        }

        PracticeRecord record = (PracticeRecord) getLoadedItem(position);
        TextView contentView = ((TextView) convertView.findViewById(R.id.tv_demond));
        // The abstract is rendered through the app's rich-text helper rather than set as plain
        // text.
        fragment.getApp().getRichText().show(contentView, record.getAbstractText(), false, false);
        ((TextView) convertView.findViewById(R.id.listview_item_date))
                .setText(record.getCreatedTime());
        ((TextView) convertView.findViewById(R.id.listview_item_type))
                .setText(AppUtils.getTypeName(record.getTargetKind(), fragment.tabNames));
        return convertView;
    }
}
