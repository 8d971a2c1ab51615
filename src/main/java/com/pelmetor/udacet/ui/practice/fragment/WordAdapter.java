/*
 * List adapter for the result words that reads the owner's words field directly, binding each
 * Vocabulary's word, audio path and explanation into a row. getItem returns null and getItemId
 * returns 0, so clicks are handled by position alone.
 */
package com.pelmetor.udacet.ui.practice.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.exercise.Vocabulary;
import com.pelmetor.udacet.ui.view.practice.PronunciationTextView;

class WordAdapter extends BaseAdapter {
    final VocabularyResultFragment owner;

    WordAdapter(VocabularyResultFragment owner) {
        this.owner = owner;
    }
    @Override public int getCount() {
        return owner.words == null ? 0 : owner.words.size();
    }

    @Override public Object getItem(int position) {
        return null;
    }

    @Override public long getItemId(int position) {
        return 0;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.getActivity()).inflate(R.layout.item_result_word, parent, false);
        }

        // Each entry must be a Vocabulary, or the cast throws.
        Vocabulary vocabulary = (Vocabulary) owner.words.get(position);

        PronunciationTextView pronunciationTextView = (PronunciationTextView) convertView.findViewById(R.id.ptv_word);
        // release runs before the new audio path is set, because a recycled row may still hold the
        // previous word's playback.
        pronunciationTextView.release();
        pronunciationTextView.setAudioPath(vocabulary.getAudioPath());
        pronunciationTextView.setText(vocabulary.getWord());
        // All rows share the owner's single error listener.
        pronunciationTextView.setOnPlayerStatusChangeListener(owner.playerListener);

        TextView explanationTextView = (TextView) convertView.findViewById(R.id.tv_explanation);
        owner.getApp().getRichText().show(explanationTextView, vocabulary.getExplanation(), false, false);

        return convertView;
    }
}
