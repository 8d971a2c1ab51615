/*
 * Entry screen of the personal center: the "arg_start_type" extra, 1 by default, picks the
 * profile, settings, message, rank or history fragment, which is placed in the content view on
 * first creation when hasSelf is false. Through BaseProfileEditActivity's callbacks it saves the
 * profile whenever a child is selected and, on close, refreshes an open UserProfileEditFragment
 * before clearing the profile.
 */
package com.pelmetor.udacet.ui.activity.ucenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelmetor.udacet.ui.collection.UserProfileEditFragment;
import com.pelmetor.udacet.ui.fragment.ucenter.HistoryFragmentFactory;
import com.pelmetor.udacet.ui.fragment.ucenter.MessageFragmentFactory;
import com.pelmetor.udacet.ui.fragment.ucenter.ProfileFragmentFactory;
import com.pelmetor.udacet.ui.fragment.ucenter.RankFragmentFactory;
import com.pelmetor.udacet.ui.fragment.ucenter.SettingsFragmentFactory;

/**
 * 个人中心主入口
 */
public class UCenterActivity extends BaseProfileEditActivity {

    /** Its pages serve guests too (their own guest branches), so no login guard. */
    @Override
    protected String[] getScreenNames() {
        return new String[0];
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState, boolean hasSelf) {
        super.onCreateContent(savedInstanceState, hasSelf);
        if (!hasSelf && savedInstanceState == null) {
            int startType = getIntent().getIntExtra("arg_start_type", 1);
            Fragment fragment = createFragment(startType);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    /**
     * Mapping: 1 profile, 2 settings, 3 messages, 5 rank, 8 history; any other value, such as 4,
     * returns null.
     */
    private Fragment createFragment(int startType) {
        Fragment fragment = null;
        switch (startType) {
            case 1:
                fragment = ProfileFragmentFactory.newInstance();
                break;
            case 2:
                fragment = SettingsFragmentFactory.newInstance();
                break;
            case 3:
                fragment = MessageFragmentFactory.newInstance();
                break;
            case 5:
                fragment = RankFragmentFactory.newInstance();
                break;
            case 8:
                fragment = HistoryFragmentFactory.newInstance();
                break;
        }
        return fragment;
    }

    // The profile page (type 1) edits through this screen as UserProfileEditActivity does.
    @Override
    public void showFragment(Fragment fragment, String tag) {
    }

    /**
     * Ignores the data string and saves the profile on every selection.
     */
    @Override
    public void onChildSelected(String data) {
        saveProfile();
    }

    /**
     * Only a UserProfileEditFragment in the content container gets its refresh handler, called
     * with its own root view; setProfile(null) runs whether or not such a fragment was found.
     */
    @Override
    public void onClose() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof UserProfileEditFragment) {
            ((UserProfileEditFragment) fragment).onRefreshClick(fragment.getView());
        }
        setProfile(null);
    }
}
