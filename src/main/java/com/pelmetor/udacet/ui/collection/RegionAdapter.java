/*
 * Backs a list of Region entries for AreaSelectFragment, each row showing the region's name in a
 * category layout. setItems replaces the list wholesale and notifies the view; until the first
 * call the adapter is empty.
 */
package com.pelmetor.udacet.ui.collection;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.model2.Region;

import java.util.List;

class RegionAdapter extends BaseAdapter {
    final AreaSelectFragment fragment;
    private List items;

    RegionAdapter(AreaSelectFragment fragment) {
        this.fragment = fragment;
    }

    public Region getEntry(int position) {
        return (Region) getItem(position);
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, before the first setItems, counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null rather than throwing.
        return getCount() <= position ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        Region foodType = getEntry(position);
        // Ids come from each region, which is what hasStableIds relies on across setItems calls.
        return foodType == null ? 0 : foodType.getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates a row only when no recycled view is given.
            convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.listitem_category, parent, false);
        }

        TextView tv = (TextView) convertView.findViewById(R.id.category_title);
        Region area = getEntry(position);
        tv.setText(area.getName());
        return convertView;
    }
}
