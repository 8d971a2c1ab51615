/*
 * Binds the result groups in PracticeResultFragment.stats to list rows, one row per group. Groups
 * whose id is 1009 use li_result_pour and show their items as coloured text. All other groups use
 * li_result_h and show items as tag-style labels. Each row's item views are rebuilt from the group
 * on every bind, and every item view sends clicks to the fragment with its ListItem in the tag.
 */
package com.pelmetor.udacet.ui.practice.fragment;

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

class ResultListAdapter extends BaseAdapter {

    final PracticeResultFragment fragment;

    ResultListAdapter(PracticeResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        // Only called for positions below getCount, which is 0 while stats is null, so stats is
        // set here.
        ItemGroup itemGroup = (ItemGroup) fragment.stats.getGroups().get(position);
        return itemGroup.getId() == 1009 ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, so ListView recycles each layout only
        // into rows of the same type.
        return 2;
    }

    @Override
    public int getCount() {
        return fragment.stats == null ? 0 : fragment.stats.getGroups().size();
    }

    @Override
    public Object getItem(int i) {
        // No item objects or ids are exposed; rows are known only by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int itemViewType = getItemViewType(i);
        // A recycled view already has the layout for this position's type, because ListView hands
        // back only views of the same type; only new views are inflated by type.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
            if (itemViewType == 0) {
                view = inflater.inflate(R.layout.li_result_h, viewGroup, false);
            } else {
                view = inflater.inflate(R.layout.li_result_pour, viewGroup, false);
            }
        }
        bindSection(itemViewType, i, view);
        return view;
    }

    void bindSection(int viewType, int position, View view) {
        ItemGroup itemGroup = (ItemGroup) fragment.stats.getGroups().get(position);
        List items = itemGroup.getItems();
        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(itemGroup.getName());
        ViewGroup container = (ViewGroup) view.findViewById(R.id.random_bg);
        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        if (viewType == 0) {
            // Every label is removed because a recycled row still holds the item views of the
            // group it showed before.
            container.removeAllViews();
            for (Object element : items) {
                ListItem item = (ListItem) element;
                TextView itemView = (TextView) inflater.inflate(R.layout.li_item_label, container, false);
                bindItem(viewType, item, itemView);
                container.addView(itemView);
            }
        } else {
            // the first child is kept, only the item views after it are rebuilt
            container.removeViews(1, container.getChildCount() - 1);
            for (Object element : items) {
                ListItem item = (ListItem) element;
                TextView itemView = (TextView) inflater.inflate(R.layout.li_item_more, container, false);
                bindItem(viewType, item, itemView);
                container.addView(itemView);
            }
        }
    }

    void bindItem(int viewType, ListItem item, TextView itemView) {
        CharSequence summary = item.getSummary();
        if (viewType == 0) {
            // Type 0 shows special items with a gold tag background and others with silver; type 1
            // uses the text colour instead.
            itemView.setBackgroundResource(item.isSpecial() ? R.drawable.bg_tag_gold_light : R.drawable.bg_tag_silver_light);
        } else {
            int colorId = item.isSpecial() ? R.color.gold_light : R.color.silver_light;
            itemView.setTextColor(fragment.getResources().getColor(colorId));
        }
        // An empty or null summary leaves the label blank and unselected; a non-empty one is shown
        // and marks the view selected.
        if (!TextUtils.isEmpty(summary)) {
            itemView.setText(summary);
            itemView.setSelected(true);
        } else {
            itemView.setText("");
            itemView.setSelected(false);
        }
        // The tag lets PracticeResultFragment.onClick recover the ListItem; that handler acts on
        // item views only when their id is R.id.more.
        itemView.setTag(item);
        itemView.setOnClickListener(fragment);
    }
}
