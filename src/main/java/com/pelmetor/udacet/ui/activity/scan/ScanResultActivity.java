/*
 * Shows a scan result: the text from the "scan_info" extra and the picture Uri from the
 * "result_pic" parcelable extra go to the fragment built by ScanResultFragmentFactory, added
 * without a tag.
 */
package com.pelmetor.udacet.ui.activity.scan;

import android.net.Uri;
import android.os.Bundle;

import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.fragment.scan.ScanResultFragmentFactory;

/**
 * 扫码结果
 */
public class ScanResultActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            String scanRes = getIntent().getStringExtra("scan_info");
            // Either extra may be absent, in which case null is handed on.
            Uri pic = getIntent().getParcelableExtra("result_pic");
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ScanResultFragmentFactory.newInstance(scanRes, pic)).commit();
        }
    }
}
