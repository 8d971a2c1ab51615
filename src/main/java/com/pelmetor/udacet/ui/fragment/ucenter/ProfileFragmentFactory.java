/*
 * Returns the profile page built by UserProfileEditFragment.newInstance, adding no arguments of
 * its own.
 */
package com.pelmetor.udacet.ui.fragment.ucenter;

import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.collection.UserProfileEditFragment;

/**
 * The personal centre's profile page.
 */
public class ProfileFragmentFactory {

    public static Fragment newInstance() {
        return UserProfileEditFragment.newInstance();
    }
}
