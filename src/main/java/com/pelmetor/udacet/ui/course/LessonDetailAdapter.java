/*
 * Lists a lesson's cards followed by its questions in one ListView, reading both lists from the
 * host fragment's detail on every call. Positions below the card count map to cards, and the
 * remaining positions map to questions after subtracting that count. There are three view types so
 * recycled rows stay apart: cards, the first question with its own header layout, and the other
 * questions. Card rows show a title and type icons; question rows show the abstract, the origin
 * and a result icon.
 */
package com.pelmetor.udacet.ui.course;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.course.CardItem;
import com.pelmetor.udacet.course.Question;

class LessonDetailAdapter extends BaseAdapter
{
    final LessonDetailFragment host;

    LessonDetailAdapter( LessonDetailFragment host )
    {
        this.host = host;
    }

    // 0: card, 1: question, 2: first question (own layout)
    @Override
    public int getItemViewType( int position )
    {
        // With 3 cards and 4 questions, positions 0 to 2 give 0, position 3 gives 2, and positions
        // 4 to 6 give 1.
        return position < host.detail.getCards().size() ? 0 : position == host.detail.getCards().size() ? 2 : 1;
    }

    @Override
    public int getViewTypeCount()
    {
        // This must match the number of distinct values getItemViewType returns, otherwise
        // ListView could hand a recycled row to the wrong layout.
        return 3;
    }

    @Override
    public int getCount()
    {
        // Relies on host.detail being set. showDetail assigns it before attaching this adapter to
        // the list.
        return host.detail.getCards().size() + host.detail.getQuestions().size();
    }

    @Override
    public Object getItem( int position )
    {
        // With 3 cards, position 5 returns question index 2.
        int offset = host.detail.getCards().size();
        return position < offset ? host.detail.getCards().get( position ) : host.detail.getQuestions().get( position - offset );
    }

    @Override
    public long getItemId( int position )
    {
        return 0;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
        int viewType = getItemViewType( position );
        
        if ( convertView == null )
        {
            // The switch covers every value getItemViewType can return, so the zero default is
            // never inflated.
            int layout = 0;
            switch ( viewType )
            {
            case 0:
                layout = R.layout.fragment_lesson_detail_card_item;
                break;
            case 1:
                layout = R.layout.fragment_lesson_detail_question_item;
                break;
            case 2:
                layout = R.layout.fragment_lesson_detail_question_header_item;
                break;
            }

            // Inflation happens only for a fresh view. Recycled views already match this view type
            // because getViewTypeCount keeps the types apart.
            convertView = LayoutInflater.from( host.getActivity() ).inflate( layout, parent, false );
        }

        Object item = getItem( position );
        
        if ( viewType == 0 )
        {
            CardItem cardItem = (CardItem)item;
            TextView textView = (TextView)convertView.findViewById( R.id.card_title );
            textView.setText( cardItem.getTitle() );
            // 1210: text card, 1211: video card
            if ( cardItem.isPracticed() && cardItem.getCardType() == 1210 )
            {
                // A practiced card keeps its type icon on the left and adds the done icon on the
                // right. Unpracticed cards pass 0 for the right slot, which clears it.
                textView.setCompoundDrawablesWithIntrinsicBounds( R.drawable.ic_lesson_text, 0, R.drawable.ic_lesson_item_done, 0 );
            }
            else if ( cardItem.isPracticed() && cardItem.getCardType() == 1211 )
            {
                textView.setCompoundDrawablesWithIntrinsicBounds( R.drawable.ic_lesson_video, 0, R.drawable.ic_lesson_item_done, 0 );
            }
            else if ( cardItem.getCardType() == 1210 )
            {
                textView.setCompoundDrawablesWithIntrinsicBounds( R.drawable.ic_lesson_text, 0, 0, 0 );
            }
            else if ( cardItem.getCardType() == 1211 )
            {
                textView.setCompoundDrawablesWithIntrinsicBounds( R.drawable.ic_lesson_video, 0, 0, 0 );
            }
        }
        else
        {
            // Both question view types bind the same ids, so the header layout must also contain
            // question_abstract, text2 and icon.
            Question question = (Question)item;
            TextView textView = (TextView)convertView.findViewById( R.id.question_abstract );
            textView.setText( question.getAbstractText() );
                
            textView = (TextView)convertView.findViewById( R.id.text2 );
            textView.setText( question.getOrigin() );

            // user result: 0 none, 1 right, 2 wrong
            ImageView imageView = (ImageView)convertView.findViewById( R.id.icon );
            if ( question.getUserResult() == 0 )
            {
                // The icon is cleared explicitly so a row recycled from an answered question does
                // not keep its mark.
                imageView.setImageDrawable( null );
            }
            else if ( question.getUserResult() == 1 )
            {
                imageView.setImageResource( R.drawable.ic_progress_right );
            }
            else if ( question.getUserResult() == 2 )
            {
                imageView.setImageResource( R.drawable.ic_progress_wrong );
            }
        }

        return convertView;
    }
}
