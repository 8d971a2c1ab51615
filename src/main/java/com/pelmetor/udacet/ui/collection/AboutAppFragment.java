/*
 * Builds the about screen. It has a back button that finishes the hosting activity, and three rows
 * that each read a URL from the application config and open it in WebViewActivity. onCreateView
 * inflates the layout, binds the four views, then registers this fragment as their one click
 * listener, so onClick tells them apart by view id.
 */
package com.pelmetor.udacet.ui.collection;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.webview.WebViewActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;

public class AboutAppFragment extends BaseFragment implements View.OnClickListener {

    private View backButton;
    private RelativeLayout featuresItem;
    private RelativeLayout termsItem;
    private RelativeLayout communityItem;

    public static AboutAppFragment newInstance() {
        return new AboutAppFragment();
    }

    @Override public String fragmentName() {
        return "AboutAppFragment";
    }

    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.frag_about_application, container, false);
        // bindViews has to run before setupListeners, which calls setOnClickListener on the fields
        // it fills; reversing them would hit null fields.
        bindViews(contentView);

        setupListeners();

        return contentView;
    }

    private void bindViews(View contentView) {
        backButton = contentView.findViewById(R.id.btn_back);
        // These casts require the three ids to be RelativeLayouts in the layout; any other view
        // type there throws ClassCastException.
        featuresItem = (RelativeLayout) contentView.findViewById(R.id.item_features);
        termsItem = (RelativeLayout) contentView.findViewById(R.id.item_terms);
        communityItem = (RelativeLayout) contentView.findViewById(R.id.item_community);
    }

    private void setupListeners() {
        backButton.setOnClickListener(this);
        featuresItem.setOnClickListener(this);
        termsItem.setOnClickListener(this);
        communityItem.setOnClickListener(this);

    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.item_features:
                openUrl(getApp().getConfig("url.officialdocuments.features"));
                break;
            case R.id.item_terms:
                openUrl(getApp().getConfig("url.officialdocuments.terms"));
                break;
            case R.id.item_community:
                openUrl(getApp().getConfig("url.officialdocuments.community"));
                break;
        }
    }

    /**
     * The URL goes out unchecked under the "url_to_load" extra, so WebViewActivity must read that
     * same key. This activity is not finished, so back returns here.
     */
    protected void openUrl(String url){
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url_to_load", url);
        startActivity(intent);
    }
}
