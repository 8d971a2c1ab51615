/*
 * Fetches the word list for the host's lesson, kind and item ids through the content API and
 * passes it to showVocabList. Errors go to the host's handleError. onLoadFinished hides the host's
 * loading indicator. fetch and onSuccess only delegate to fetchVocabulary and deliverVocabulary,
 * which can be overridden.
 */
package com.pelmetor.udacet.ui.course;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServiceException;
import com.pelmetor.udacet.course.WordList;

class VocabularyLoadTask extends BackgroundTask
{
    final VocabularyCourseFragment host;

    VocabularyLoadTask( VocabularyCourseFragment host )
    {
        this.host = host;
    }

    @Override
    protected void onSuccess( Object result )
    {
        deliverVocabulary( (WordList)result );
    }

    @Override
    protected Object fetch() throws NetworkException, ServiceException
    {
        return fetchVocabulary();
    }

    protected WordList fetchVocabulary() throws NetworkException, ServiceException
    {
        // The ids are read from the host when the task runs, so they match what onCreate restored
        // from arguments or saved state.
        return host.getApp().getContentApi().getWordList( host.lessonId, host.kind, host.itemId );
    }
    
    protected void deliverVocabulary( WordList wordList )
    {
        host.showVocabList( wordList );
    }

    @Override
    protected void onFailure( Exception e )
    {
        host.handleError( e );
    }

    @Override
    protected void onLoadFinished()
    {
        host.hideLoading();
    }
}
