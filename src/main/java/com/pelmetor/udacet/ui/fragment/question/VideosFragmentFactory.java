package com.pelmetor.udacet.ui.fragment.question;

import android.os.Bundle;

import com.pelmetor.udacet.ui.fragment.VideoListFragment;

import java.util.List;

/**
 * The videos of a knowledge point ("k_id"), scrolled to the video "v_id"; a video opens its detail screen.
 */
public class VideosFragmentFactory extends VideoListFragment {

    public static VideosFragmentFactory newInstance(int kId, int vId) {
        VideosFragmentFactory fragment = new VideosFragmentFactory();
        Bundle args = new Bundle();
        args.putInt("k_id", kId);
        args.putInt("v_id", vId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageName() {
        // The tracked name differs from the class name.
        return "VideosFragment";
    }

    @Override
    protected List loadVideos() throws Exception {
        // Only k_id picks the list; v_id is not read here.
        return getApp().getMainApi().getVideos(getArguments().getInt("k_id"));
    }
}
