/*
 * Shows HomeTopicFragment's topics as rows, one QuestionType each, with its kind name, a star
 * count derived from accuracy, its completion count and a divider.
 */
package com.pelmetor.udacet.ui.practice.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.model.QuestionType;
import com.pelmetor.udacet.ui.view.question.StarView;

class TopicAdapter extends BaseAdapter {

    final HomeTopicFragment fragment;

    TopicAdapter(HomeTopicFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public int getCount() {
        return fragment.topics == null ? 0 : fragment.topics.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null while the list is missing or empty; getCount is 0 then, so no row asks for
        // such a position.
        return fragment.topics == null || fragment.topics.size() == 0 ? null : fragment.topics.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
            view = inflater.inflate(R.layout.li_type_h, viewGroup, false);
        }

        QuestionType type = (QuestionType) getItem(i);
        TextView title = (TextView) view.findViewById(R.id.type_title);
        title.setText(type.getKindName());
        // Stars are the accuracy divided by 20, rounded. Accuracy 90 gives 4.5, which Math.round
        // makes 5; 87 gives 4.35, which becomes 4.
        float accuracyCount = type.getAccuracy() / 20F;
        StarView stars = (StarView) view.findViewById(R.id.stars);
        stars.setCount(Math.round(accuracyCount));
        TextView countView = (TextView) view.findViewById(R.id.count);
        countView.setText(String.format("完成%d道", type.getCompleteCount()));

        View divider = view.findViewById(R.id.divider);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
        // The last row's divider spans the full width, and the others are inset by
        // divider_v_margin. Both branches set the margin because rows are recycled between
        // positions.
        if (i == getCount() - 1) {
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = fragment.getResources().getDimensionPixelSize(R.dimen.divider_v_margin);
        }
        divider.setLayoutParams(layoutParams);

        return view;
    }
}
