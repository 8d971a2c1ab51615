/*
 * Fills a list with the related vocabulary of the fragment's current question, one row per word.
 * Each row binds a PronunciationTextView to the word's audio path and text, hooks it to the
 * fragment's shared player listener, and renders the explanation as rich text. The count and items
 * are read live from fragment.review, so that field must be set before the list asks for rows.
 */
package com.pelmetor.udacet.ui.question;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmetor.udacet.App;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.exercise.Vocabulary;
import com.pelmetor.udacet.ui.view.practice.PronunciationTextView;

class ReviewListAdapter extends BaseAdapter {

    final VocabularyListFragment fragment;

    ReviewListAdapter(VocabularyListFragment reviewListFragment) {
        this.fragment = reviewListFragment;
    }

    @Override
    public int getCount() {
        return fragment.review.getRelatedVocabulary().size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.review.getRelatedVocabulary().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getCourse().getContext()).inflate(R.layout.word_item, parent, false);
        }
        Vocabulary vocabulary = (Vocabulary) getItem(position);
        PronunciationTextView ptv = (PronunciationTextView) convertView.findViewById(R.id.word);
        // Rows are recycled, so the view may still be bound to an earlier word; release is called
        // before the new audio path is set.
        ptv.release();
        ptv.setAudioPath(vocabulary.getAudioPath());
        ptv.setText(vocabulary.getWord());
        ptv.setOnPlayerStatusChangeListener(fragment.playerListener);
        TextView explanation = (TextView) convertView.findViewById(R.id.message);
        App.getInstance().getRichText().show(explanation, vocabulary.getExplanation(), false, false);
        return convertView;
    }
}
