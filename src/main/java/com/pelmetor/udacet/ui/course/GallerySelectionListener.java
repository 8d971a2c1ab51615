/*
 * Reacts to a gallery selection by storing its position as the owner's selectedIndex, then
 * rebuilding the exercise list for that lesson.
 */
package com.pelmetor.udacet.ui.course;

import android.view.View;

import com.pelmetor.widget.XAdapterView;

class GallerySelectionListener implements XAdapterView.OnItemSelectedListener {

    final HomeCourseFragment owner;

    GallerySelectionListener(HomeCourseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(XAdapterView parent, View view, int position, long id) {
        owner.selectedIndex = position;
        if (owner.lessonList.getAdapter() == null) {
            // Header and footer go in before setAdapter, as older ListView versions require. The
            // first selection does this once; later selections only notify.
            owner.lessonList.addHeaderView(owner.headerView);
            owner.lessonList.addFooterView(owner.footerView);
            owner.lessonList.setAdapter(owner.lessonAdapter);
        } else {
            owner.lessonAdapter.notifyDataSetChanged();
        }
        // The footer rows are rebuilt after the index changes.
        owner.refreshLessonList();
    }

    @Override
    public void onNothingSelected(XAdapterView parent) {

    }
}
