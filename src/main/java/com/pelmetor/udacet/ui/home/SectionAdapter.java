/*
 * Renders PaperFragment's flattened question types as list rows. Each row shows the type's name
 * above a container of question buttons. Selected rows start a group, so they get the group icon
 * and a top margin, and a row's gap is indented when the next row continues the same group. Button
 * clicks go to the fragment with the Question as the tag.
 */
package com.pelmetor.udacet.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.exam.Question;
import com.pelmetor.udacet.exam.QuestionGroup;
import com.pelmetor.udacet.exam.QuestionType;

import java.util.List;

class SectionAdapter extends BaseAdapter
{
    final PaperFragment owner;

    SectionAdapter(PaperFragment paperfragment)
    {
        owner = paperfragment;
    }

    /**
     * getView recycles rows, so each branch sets its own values and also resets the other
     * branch's, keeping icons, padding and margins from leaking between bindings.
     */
    void bindItem(View view, int i)
    {
        QuestionType questiontype = (QuestionType)owner.items.get(i);
        ViewGroup viewgroup = (ViewGroup)view.findViewById(R.id.container);
        TextView textview = (TextView)view.findViewById(R.id.title);
        View gap = view.findViewById(R.id.gap);
        textview.setText(questiontype.getKindName());
        if(questiontype.isSelected())
        {
            textview.setCompoundDrawablesWithIntrinsicBounds(QuestionGroup.getIconResId(questiontype.getPosition()), 0, 0, 0);
            textview.setPadding(0, 0, 0, 0);
            android.view.ViewGroup.MarginLayoutParams containerParams = (android.view.ViewGroup.MarginLayoutParams)viewgroup.getLayoutParams();
            containerParams.topMargin = owner.getResources().getDimensionPixelSize(R.dimen.mock_item_margin);
            viewgroup.setLayoutParams(containerParams);
        } else
        {
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            textview.setPadding(owner.getResources().getDimensionPixelSize(R.dimen.mock_item_padding), 0, 0, 0);
            android.view.ViewGroup.MarginLayoutParams containerParams = (android.view.ViewGroup.MarginLayoutParams)viewgroup.getLayoutParams();
            containerParams.topMargin = 0;
            viewgroup.setLayoutParams(containerParams);
        }
        // The last row, and any row followed by a group start, keep an unindented gap; with
        // selected flags true, false, true, only row 0's gap is indented.
        if(i != -1 + getCount() && !((QuestionType)owner.items.get(i + 1)).isSelected())
        {
            android.view.ViewGroup.MarginLayoutParams gapParams = (android.view.ViewGroup.MarginLayoutParams)gap.getLayoutParams();
            gapParams.leftMargin = owner.getResources().getDimensionPixelOffset(R.dimen.mock_item_gap_margin);
            gap.setLayoutParams(gapParams);
        } else
        {
            android.view.ViewGroup.MarginLayoutParams gapParams = (android.view.ViewGroup.MarginLayoutParams)gap.getLayoutParams();
            gapParams.leftMargin = 0;
            gap.setLayoutParams(gapParams);
        }
        // Keeps only the container's first child and removes all later ones, which are buttons
        // left by an earlier binding.
        viewgroup.removeViews(1, -1 + viewgroup.getChildCount());
        List list = questiontype.getQuestions();
        LayoutInflater layoutinflater = LayoutInflater.from(owner.getActivity());
        // A practice-together type gets one summary button for the whole set, whose text carries
        // the question count, tagged with the first question; reading list.get(0) means such a
        // type needs at least one question.
        if(questiontype.isPracticeTogether())
        {
            TextView summary = (TextView)layoutinflater.inflate(R.layout.mock_question_summary_item, viewgroup, false);
            summary.setText((new StringBuilder("\u5171")).append(list.size()).append("\u9898").toString());
            summary.setSelected(questiontype.hasPracticedQuestion());
            summary.setTag(list.get(0));
            summary.setOnClickListener(owner);
            viewgroup.addView(summary);
        } else
        {
            int j = list.size();
            int k = 0;
            // Otherwise each question gets its own button numbered from 1, selected when that
            // question was practised, with a left margin between buttons.
            while(k < j) 
            {
                TextView button = (TextView)layoutinflater.inflate(R.layout.mock_question_summary_item, viewgroup, false);
                android.view.ViewGroup.MarginLayoutParams buttonParams = (android.view.ViewGroup.MarginLayoutParams)button.getLayoutParams();
                buttonParams.leftMargin = owner.getResources().getDimensionPixelSize(R.dimen.mock_item_margin);
                button.setLayoutParams(buttonParams);
                button.setText((new StringBuilder()).append(k + 1).toString());
                button.setSelected(((Question)list.get(k)).isPracticed());
                button.setTag(list.get(k));
                button.setOnClickListener(owner);
                viewgroup.addView(button);
                k++;
            }
        }
    }

    @Override
    public int getCount()
    {
        return owner.items.size();
    }

    @Override
    public Object getItem(int i)
    {
        // getItem and getItemId return constant values; rows read owner.items by position instead.
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // A recycled view is reused as it is, since bindItem resets all its state.
        if(view == null)
            view = LayoutInflater.from(owner.getActivity()).inflate(R.layout.mock_index_item, viewgroup, false);
        bindItem(view, i);
        return view;
    }
}
