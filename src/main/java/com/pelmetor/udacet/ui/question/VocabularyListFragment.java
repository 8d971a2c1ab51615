/*
 * Renders a vocabulary question page with a header and a list of related words below it. The
 * header shows the question title and vocabulary stem. Tapping a word opens a single-word review
 * screen for that word's id. createView stores the source as the question that ReviewListAdapter
 * reads from, so the adapter only works after createView has run. One PlaybackErrorListener
 * instance is shared by the pronunciation view of every row.
 */
package com.pelmetor.udacet.ui.question;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.exercise.Vocabulary;
import com.pelmetor.udacet.exercise.VocabularyQuestion;
import com.pelmetor.udacet.ui.activity.practice.VocabularySingleReviewActivity;
import com.pelmetor.udacet.ui.pager.PagerRenderBase;
import com.pelmetor.udacet.ui.pager.QuestionRenderer;
import com.pelmetor.udacet.ui.view.MediaPlayerListener;

public class VocabularyListFragment extends PagerRenderBase implements AdapterView.OnItemClickListener {

    /**
     * Set in createView; ReviewListAdapter reads its related vocabulary for the count and the
     * rows.
     */
    VocabularyQuestion review;

    private BaseAdapter adapter = new ReviewListAdapter(this);

    MediaPlayerListener playerListener = new PlaybackErrorListener(this);

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Object source) {
        View rootView = inflater.inflate(R.layout.review_render_vocabulary_choice, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.content);
        View header = inflater.inflate(R.layout.review_render_vocabulary_choice_stem, listView, false);
        review = (VocabularyQuestion) source;
        QuestionRenderer.bindQuestionTitle(header, review);
        QuestionRenderer.bindVocabulary(header, review);
        // The header shifts list positions by one, so onItemClick looks items up through
        // parent.getAdapter() rather than through this adapter.
        listView.addHeaderView(header);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Vocabulary vocabulary = (Vocabulary) parent.getAdapter().getItem(position);
        // The header row added without data has no item behind it, so a click on it finds null and
        // is ignored.
        if (vocabulary != null) {
            startReview(vocabulary);
        }
    }

    private void startReview(Vocabulary vocabulary) {
        Intent dkIntent = new Intent(getCourse().getContext(), VocabularySingleReviewActivity.class);
        // Only the word's id travels in the intent, under the arg_id extra.
        dkIntent.putExtra("arg_id", vocabulary.getId());
        getCourse().getContext().startActivity(dkIntent);
    }
}
