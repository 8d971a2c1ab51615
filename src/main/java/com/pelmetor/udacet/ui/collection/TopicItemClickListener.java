/*
 * Click handler for a notice's control: it removes the row from the adapter at once, then marks
 * the notice read on the server through MarkReadTask and registers that task's future with the
 * fragment.
 */
package com.pelmetor.udacet.ui.collection;

import android.view.View;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.model2.Notice;

import java.util.concurrent.Future;

class TopicItemClickListener implements View.OnClickListener {
    final TopicListAdapter adapter;
    final int position;
    final Notice item;
    TopicItemClickListener(TopicListAdapter adapter, int position, Notice item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.removeItemAt(position);
        BackgroundTask markReadTask = new MarkReadTask(adapter.fragment, item.getId());
        Future f = markReadTask.executeOn(adapter.fragment.getApp().getCachedImageExecutor());
        adapter.fragment.trackTask(f);
    }
}
