/*
 * Back-button listener for QAHeaderFragment's header; a click finishes the hosting activity.
 */
package com.pelmetor.udacet.ui.collection;

import android.view.View;

class HeaderBackListener
    implements android.view.View.OnClickListener
{

    HeaderBackListener(QAHeaderFragment qaheaderfragment)
    {
        super();
        fragment = qaheaderfragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.getActivity().finish();
    }

    final QAHeaderFragment fragment;
}
