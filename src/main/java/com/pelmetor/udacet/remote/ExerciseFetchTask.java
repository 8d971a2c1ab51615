/*
 * Loads one exercise question from the practice question store by id and hands it to a page
 * listener. doInBackground calls fetch, and onResult casts the result and passes it to deliver.
 * fetch records the store's question count in version, and deliver then reports it with the key
 * "/" plus id, so deliver relies on fetch having run first.
 */
package com.pelmetor.udacet.remote;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.component.pager.PageResultListener;
import com.pelmetor.udacet.exception.StorageException;
import com.pelmetor.udacet.question.Question;

/**
 * Background task to fetch the exercise asynchronously
 */
class ExerciseFetchTask extends BackgroundTask {
    final ExerciseLoader loader;
    private int version;

    private int exerciseId;
    private PageResultListener callback;

    @Override
    public void onResult(Object result) {
        deliver((Question) result);
    }

    @Override
    public Object doInBackground() throws StorageException {
        return fetch();
    }

    public ExerciseFetchTask(ExerciseLoader loader, int exerciseId, PageResultListener callback) {
        this.loader = loader;
        this.exerciseId = exerciseId;
        this.callback = callback;
    }

    public Question fetch() throws StorageException {
        version = loader.getStore().countQuestions();
        return loader.getStore().getQuestion(exerciseId);
    }

    public void deliver(Question q) {
        if (callback != null) {
            callback.onPageLoaded(q, "/" + exerciseId, version);
        }
    }
}
