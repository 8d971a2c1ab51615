/*
 * Binds the word list chosen by the host's current tab to rows that show the word with its audio,
 * a rich-text explanation and a mark bar. setItems swaps the list and notifies the view. getCount
 * returns zero until both host.vocabList and the list exist. getView reads host.editing and each
 * Word's mastered flag to set the mark bar's visibility and selection, and mark bar clicks go back
 * to the host with the Word as the tag.
 */
package com.pelmetor.udacet.ui.course;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.course.Word;
import com.pelmetor.udacet.ui.view.practice.PronunciationTextView;

import java.util.List;

class VocabularyListAdapter extends BaseAdapter
{
    final VocabularyCourseFragment host;
    List items;

    VocabularyListAdapter( VocabularyCourseFragment host )
    {
        this.host = host;
    }

    void setItems( List items )
    {
        this.items = items;
        // Because this method notifies, callers such as selectTab only need to swap lists.
        notifyDataSetChanged();
    }

    List getItems()
    {
        return items;
    }

    @Override
    public int getCount()
    {
        // Returning zero rows while either value is null keeps getItem from being called before
        // data arrives.
        return host.vocabList == null || items == null ? 0 : items.size();
    }

    @Override
    public Object getItem( int position )
    {
        return items.get( position );
    }

    @Override
    public long getItemId( int position )
    {
        return 0;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
        if ( convertView == null )
        {
            convertView = LayoutInflater.from( host.getActivity() ).inflate( R.layout.activity_vocabulary_list_item, parent, false );
        }

        Word was = (Word)getItem( position );

        PronunciationTextView textView = (PronunciationTextView)convertView.findViewById( R.id.bookmark_abstract );
        // Released before the new audio path is set, because the row may be recycled from another
        // word.
        textView.release();
        textView.setAudioPath( was.getAudioPath() );
        textView.setText( was.getWord() );
        textView.setOnPlayerStatusChangeListener( host.playerListener );

        TextView explanationView = (TextView)convertView.findViewById( R.id.bookmark_postfix );
        host.getApp().getRichText().show( explanationView, was.getExplanation(), false, false );

        View markBar = convertView.findViewById( R.id.mark_bar );
        // The selection follows the mastered flag on every bind, so marks set by toggleSelectAll
        // appear after notifyDataSetChanged.
        if ( was.isMastered() )
        {
            markBar.setSelected( true );
        }
        else
        {
            markBar.setSelected( false );
        }
        
        // The mark bar is visible only in edit mode, which toggleEditMode switches before
        // rebinding.
        if ( host.editing )
        {
            markBar.setVisibility( View.VISIBLE );
        }
        else
        {
            markBar.setVisibility( View.GONE );
        }
        // The tag and listener are reset on every bind, so toggleItemSelection gets the Word
        // currently shown in this row.
        markBar.setTag( was );
        markBar.setOnClickListener( host );

        return convertView;
    }
}
