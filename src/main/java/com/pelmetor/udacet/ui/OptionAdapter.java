/*
 * List adapter for SelectionDialog that draws each group as a title above a container of item
 * views. Groups with id 1009 use a second row layout and item layout; all others use the first.
 * Each item view carries its ListItem as tag and the dialog as click listener, so a tap reaches
 * SelectionDialog.onClick. Recycled rows have their item views rebuilt on every bind.
 */
package com.pelmetor.udacet.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.practice.ItemGroup;
import com.pelmetor.udacet.practice.ListItem;

import java.util.List;

class OptionAdapter extends BaseAdapter {
    /**
     * Null until setGroups is called; elements are cast to ItemGroup.
     */
    private List groups;
    final SelectionDialog dialog;

    OptionAdapter(SelectionDialog dialog) {
        this.dialog = dialog;
    }

    public void setGroups(List groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        ItemGroup group = (ItemGroup) groups.get(position);
        // Group 1009 uses the second layout
        if (group.getId() == 1009) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the list recycle a row only into a position of the same type, so a
        // non-null convertView already has the matching layout.
        return 2;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list can be attached before any data arrives.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are reached through view tags instead, so getItem and getItemId are not used for
        // selection.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(dialog
                    .getContext());
            int layout;
            if (type == 0) {
                layout = R.layout.layout_selection_item_one;
            } else {
                layout = R.layout.layout_selection_item_two;
            }
            view = inflater.inflate(layout, parent, false);
        }
        bindGroup(type, position, view);
        return view;
    }

    void bindGroup(int type, int position, View convert) {
        ItemGroup group = (ItemGroup) groups.get(position);
        List list = group.getItems();
        ((TextView) convert.findViewById(R.id.title)).setText(group.getName());
        ViewGroup options = (ViewGroup) convert.findViewById(R.id.item_container);
        LayoutInflater inflater = LayoutInflater.from(dialog.getContext());
        if (type == 0) {
            // Type 0 rows clear the whole container before adding fresh item views.
            options.removeAllViews();
            for (Object item : list) {
                TextView view = (TextView) inflater.inflate(
                        R.layout.layout_selection_pivot_one, options, false);
                bindItem((ListItem) item, view);
                options.addView(view);
            }
        } else {
            // Keep the first child, replace the rest
            options.removeViews(1, options.getChildCount() - 1);
            for (Object item : list) {
                TextView view = (TextView) inflater.inflate(
                        R.layout.layout_selection_pivot_two, options, false);
                bindItem((ListItem) item, view);
                options.addView(view);
            }
        }
    }

    void bindItem(ListItem object, TextView view) {
        ListItem item = object;
        // A non-empty summary is shown and marks the view selected; otherwise the text is cleared
        // and the view unselected.
        if (!TextUtils.isEmpty(item.getSummary())) {
            view.setText(item.getSummary());
            view.setSelected(true);
        } else {
            view.setText("");
            view.setSelected(false);
        }
        view.setTag(item);
        // SelectionDialog.onClick only handles the id option, so a tap selects the item only if
        // the inflated item view carries that id.
        view.setOnClickListener(dialog);
    }
}
