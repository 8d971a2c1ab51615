/*
 * Grid adapter for the grade picker. It shows each Grade's name and highlights the cell whose id
 * matches the owner's selectedGrade, reading that field on every getView so that a
 * notifyDataSetChanged from the owner repaints the highlight.
 */
package com.pelmetor.udacet.ui.collection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.model2.Grade;
import com.pelmetor.udacet.util.ViewUtils;

public class GradeAdapter extends BaseAdapter {

    final GradeSelectFragment owner;
    /**
     * This is null until setGrades is called; getCount treats null as empty.
     */
    private List grades;

    public GradeAdapter(GradeSelectFragment owner) {
        this.owner = owner;
    }

    public void setGrades(List grades) {
        this.grades = grades;
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        return grades == null ? 0 : grades.size();
    }

    @Override public Object getItem(int position) {
        // Positions at or past the end yield null instead of throwing. For example, with 8 grades,
        // position 8 returns null and getItemId gives 0.
        return getCount() <= position ? null : grades.get(position);
    }

    @Override public long getItemId(int position) {
        Object commonGrade = getItem(position);
        return commonGrade == null ? 0 : ((Grade)commonGrade).getId();
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.getActivity()).inflate(R.layout.item_select_grade_griditem, parent, false);
        }

        Grade commonGrade = (Grade)getItem(position);

        textView = (TextView) convertView.findViewById(android.R.id.text1);
        textView.setText(commonGrade.getName());

        // Both branches set background and text color, so a recycled cell that was highlighted is
        // reset. Matching is by id only: a selectedGrade with id 51 highlights the grade with id
        // 51 even though they are different objects.
        if (owner.selectedGrade != null && commonGrade.getId() == owner.selectedGrade.getId()) {

            ViewUtils.setBackground(convertView, owner.getResources().getDrawable(R.drawable.original_bg_select_theme_blue));
            ((TextView) convertView).setTextColor(owner.getResources().getColor(R.color.white));
        } else {
            ViewUtils.setBackground(convertView, owner.getResources().getDrawable(R.drawable.original_bg_select_grey));
            ((TextView) convertView).setTextColor(owner.getResources().getColor(R.color.original_theme));
        }

        return convertView;
    }

}
