/*
 * Starts a CollectionRemoveTask for the word bound to one row and stores its future in the
 * fragment's loadTask, so onDestroy can cancel it. The position is the one captured when the row
 * was bound.
 */
package com.pelmetor.udacet.ui.collection;

import android.view.View;

import com.pelmetor.udacet.model2.VocabWord;

class RemoveClickListener implements View.OnClickListener {
    final VocabularyPageAdapter adapter;
    final VocabWord item;
    final int position;

    RemoveClickListener(VocabularyPageAdapter adapter, VocabWord item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Each click replaces loadTask, so only the most recent removal is kept for cancellation.
        adapter.fragment.loadTask = new CollectionRemoveTask(adapter.fragment,
                item.getId(), position).execute(adapter.fragment.getApp().getTaskExecutor());
    }
}
