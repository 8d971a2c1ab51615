/*
 * Row tag for the school list that pairs a school id with the row's CheckedTextView;
 * SchoolSelectFragment.onItemClick compares rows by id.
 */
package com.pelmetor.udacet.ui.collection;

import android.widget.CheckedTextView;

class SchoolViewHolder {

    SchoolViewHolder(SchoolSelectFragment schoolselectfragment, int schoolid,
                     CheckedTextView checkedtextview) {
        super();
        fragment = schoolselectfragment;
        schoolId = schoolid;
        checkBox = checkedtextview;
    }

    int schoolId;
    CheckedTextView checkBox;
    final SchoolSelectFragment fragment;
}
