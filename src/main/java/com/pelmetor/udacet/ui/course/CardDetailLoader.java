/*
 * A background task that fetches one card through the app's content API, using the owner's current
 * cardId. A successful result is cast to CardContent and shown with owner.showCard. A failure goes
 * to owner.handleError.
 */
package com.pelmetor.udacet.ui.course;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServerException;
import com.pelmetor.udacet.course.CardContent;

class CardDetailLoader extends BackgroundTask {

    final CardDetailFragment owner;

    CardDetailLoader(CardDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSuccess(Object result) {
        onCardLoaded((CardContent) result);
    }

    @Override
    protected Object fetch() throws NetworkException, ServerException {
        return loadCard();
    }

    protected CardContent loadCard() throws NetworkException, ServerException {
        // Reads cardId when the fetch runs, not when the task is built.
        return owner.getApp().getContentApi().getCard(owner.cardId);
    }

    protected void onCardLoaded(CardContent result) {
        owner.showCard(result);
    }

    @Override
    protected void onFailure(Exception e) {
        owner.handleError(e);
    }
}
