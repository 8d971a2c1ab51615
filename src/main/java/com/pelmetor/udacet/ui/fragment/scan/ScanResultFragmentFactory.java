/*
 * Builds and fills a page that shows a scanned picture and the text found for it. newInstance puts
 * both values into the arguments bundle under "scan_info" and "result_pic". onCreateView reads
 * them back from that bundle when it inflates the layout.
 */
package com.pelmetor.udacet.ui.fragment.scan;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.ui.login.BaseFragment;

/**
 * 扫码结果: the scanned picture and the text found for it.
 */
public class ScanResultFragmentFactory extends BaseFragment {

    /**
     * Both values go into the arguments rather than fields, so they are still there when the
     * system recreates the fragment.
     */
    public static Fragment newInstance(String scanInfo, Uri pic) {
        ScanResultFragmentFactory fragment = new ScanResultFragmentFactory();
        Bundle args = new Bundle();
        args.putString("scan_info", scanInfo);
        args.putParcelable("result_pic", pic);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * BaseFragment's page-name methods lead here, so the event tracker reports this fixed name
     * instead of the class name.
     */
    @Override public String getFragmentName() {
        return "ScanResultFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_result, container, false);
        Uri pic = getArguments().getParcelable("result_pic");
        // A null picture leaves the image view as the layout defines it; the text is set either
        // way, even when it is null.
        if (pic != null) {
            ((ImageView) view.findViewById(R.id.result_pic)).setImageURI(pic);
        }
        ((TextView) view.findViewById(R.id.scan_info)).setText(getArguments().getString("scan_info"));
        return view;
    }
}
