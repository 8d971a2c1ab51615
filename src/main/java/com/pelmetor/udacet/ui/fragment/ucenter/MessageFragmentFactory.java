/*
 * Returns the message page built by MsgCenterFragment.newInstance, adding no arguments of its own.
 */
package com.pelmetor.udacet.ui.fragment.ucenter;

import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.collection.MsgCenterFragment;

/**
 * The personal centre's message page.
 */
public class MessageFragmentFactory {

    public static Fragment newInstance() {
        return MsgCenterFragment.newInstance();
    }
}
