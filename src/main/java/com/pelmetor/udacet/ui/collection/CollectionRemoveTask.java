/*
 * Removes one word from the collection in the background, then updates the first tab's adapter in
 * place instead of reloading it. The fragment's loading indicator is shown on start and hidden on
 * finish, and errors go to the fragment. onResult runs the in-place update after runInBackground
 * has called removeFavorite.
 */
package com.pelmetor.udacet.ui.collection;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServiceException;
import com.pelmetor.udacet.model2.VocabWord;

class CollectionRemoveTask extends BackgroundTask {
    final CollectedVocabularyFragment fragment;
    int practiceId;
    int index;

    public CollectionRemoveTask(CollectedVocabularyFragment fragment,
                                int id, int the_index) {
        this.fragment = fragment;
        practiceId = id;
        index = the_index;
    }

    @Override
    protected void onStart() {
        fragment.showLoading();
    }

    protected Void removeFromCollection() throws NetworkException, ServiceException {
        fragment.getApp().getMainApi().removeFavorite(practiceId);
        return null;
    }

    protected void onRemoved(Void dummy) {
        // Always tab 0, the only tab whose rows get a remove button.
        VocabularyPageAdapter page = fragment.getPage(0);
        // index is the position captured when the row was bound. The flag moves only when a
        // following item is loaded.
        if (((VocabWord) page.getLoadedItem(index)).isStarred()
                && page.getLoadedItem(index + 1) != null) {
            // the next item takes over the date header of the removed one.
            ((VocabWord) page.getLoadedItem(index + 1)).setStarred(true);
        }
        // Removing after the flag moves keeps index + 1 pointing at the word that follows the
        // removed one.
        page.removeItemAt(index);
    }

    @Override
    protected void onError(Exception error) {
        fragment.handleError(error);
    }

    @Override
    protected void onFinish() {
        fragment.hideLoading();
    }

    @Override
    protected void onResult(Object result) {
        onRemoved((Void) result);
    }

    @Override
    protected Object runInBackground() throws NetworkException, ServiceException {
        return removeFromCollection();
    }
}
