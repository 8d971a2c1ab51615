/*
 * Turns a pushed notification's JSON into a single intent that opens
 * VocabularySinglePushReviewActivity with the word id.
 */
package com.pelmetor.udacet.ui.notification;

import android.content.Context;
import android.content.Intent;

import com.pelmetor.udacet.ui.activity.practice.VocabularySinglePushReviewActivity;

import org.json.JSONObject;

/**
 * Notification target of a pushed word: opens the word's push review.
 */
public class VocabularyTarget extends NotificationTarget {

    private int id;

    public VocabularyTarget(JSONObject root) {
        // optInt gives 0 when "id" is missing or not a number.
        id = root.optInt("id");
    }

    @Override
    public Intent[] toIntents(Context context) {
        Intent intent = new Intent(context, VocabularySinglePushReviewActivity.class);
        intent.putExtra("arg_id", id);
        return new Intent[]{intent};
    }
}
