/*
 * Lists schools for the school picker by showing a filtered copy of the full list that
 * SchoolListTask supplies. setSchools stores the full list, and filterSchools rebuilds the shown
 * list by matching the filter inside each name. getCount, getItem and getView read only the
 * filtered list, so nothing appears until filterSchools has run. Each row view carries a
 * SchoolViewHolder tag, and the row that matches the fragment's checkedHolder is drawn checked.
 */
package com.pelmetor.udacet.ui.collection;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Toast;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.model2.School;

import java.util.LinkedList;
import java.util.List;

class SchoolAdapter extends BaseAdapter {
	private List schools;
	final SchoolSelectFragment fragment;

	SchoolAdapter(final SchoolSelectFragment fragment) {
		super();
		this.fragment = fragment;
	}
	private School getSchool(final int index) {
		return (School)this.getItem(index);
	}
	private List filteredSchools;

	@Override
	public boolean hasStableIds() {
		return true;
	}

	public void setSchools(final List schools, final boolean notify) {
		this.schools = schools;
		if (notify)
			notifyDataSetChanged();
	}

	public void filterSchools(final String filter) {
		if (this.filteredSchools == null)
			this.filteredSchools = new LinkedList();
		this.filteredSchools.clear();
		// With no full list, the shown list stays empty, and neither the empty toast nor
		// notifyDataSetChanged runs.
		if (this.schools == null || this.schools.isEmpty())
			return;
		for (final Object source : this.schools) {
			School school  = (School)source;
			// An empty or null filter keeps every school; otherwise the name must contain the
			// filter exactly, so the filter "No" keeps a school named "North No. 2" but the filter
			// "no" does not.
			if (TextUtils.isEmpty(filter) || school.getName().contains(filter))
				this.filteredSchools.add(school);
		}
		if (this.filteredSchools.size() == 0) {
			final Toast toast= Toast.makeText(this.fragment.getActivity(), "没有你想找的学校呃…", Toast.LENGTH_SHORT);
			toast.show();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.filteredSchools == null ? 0 : this.filteredSchools.size();
	}

	@Override
	public Object getItem(final int i) {
		// Positions at or past the count return null, which getItemId turns into id 0.
		return this.getCount() <= i ? null : this.filteredSchools.get(i);
	}

	@Override
	public long getItemId(final int i) {
		School school = getSchool(i);
		return school == null ? 0 : (long)school.getId();
	}

	@Override
	public View getView(final int i, View view, final ViewGroup parent) {
		if (view == null)
			view = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.item_school_select, parent, false);
		CheckedTextView text= (CheckedTextView)view.findViewById(R.id.name);
		text.setText(getSchool(i).getName());
		// The check state comes from comparing the row position with checkedHolder.schoolId. On a
		// match, the fragment's checkedHolder is replaced with a holder bound to this row's text
		// view, so it points at the view now showing that row.
		if (this.fragment.checkedHolder == null || i != this.fragment.checkedHolder.schoolId) {
			text.setChecked(false);
			view.setTag(new SchoolViewHolder(this.fragment, i, text));
		} else {
			text.setChecked(true);
			this.fragment.checkedHolder = new SchoolViewHolder(this.fragment, i, text);
			view.setTag(this.fragment.checkedHolder);
		}
		return view;
	}
}
