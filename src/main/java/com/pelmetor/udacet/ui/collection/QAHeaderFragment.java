/*
 * Header fragment that inflates ucenter_qa_header and wires its back button to a
 * HeaderBackListener, which finishes the hosting activity. onCreate also calls BaseFragment's
 * initFragment; newInstance takes no arguments.
 */
package com.pelmetor.udacet.ui.collection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.ui.login.BaseFragment;

public class QAHeaderFragment extends BaseFragment
{

    public QAHeaderFragment()
    {
    }

    public static QAHeaderFragment newInstance()
    {
        return new QAHeaderFragment();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        initFragment();
    }

    @Override
    public String getPageName()
    {
        return "QAHeaderFragment";
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.ucenter_qa_header, viewgroup, false);
        view.findViewById(R.id.back).setOnClickListener(new HeaderBackListener(this));
        return view;
    }
}
