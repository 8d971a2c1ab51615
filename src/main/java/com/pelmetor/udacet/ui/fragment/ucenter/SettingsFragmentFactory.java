/*
 * Returns the settings page built by SystemSettingFragment.newInstance, adding no arguments of its
 * own.
 */
package com.pelmetor.udacet.ui.fragment.ucenter;

import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.collection.SystemSettingFragment;

/**
 * The personal centre's settings page.
 */
public class SettingsFragmentFactory {

    public static Fragment newInstance() {
        return SystemSettingFragment.newInstance();
    }
}
