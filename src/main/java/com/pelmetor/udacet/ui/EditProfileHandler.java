package com.pelmetor.udacet.ui;

import android.content.Intent;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.activity.ucenter.ProfileFirstEditActivity;

/**
 * A signed-in user without an exam and a grade fills in the first-time profile before the main
 * screen, which that profile screen opens again when it closes.
 */
public class EditProfileHandler implements ActivityHandler {

    @Override
    public boolean handle(BaseActivity activity) {
        UserInfo user = BaseApplication.getInstance().getCurrentUser();
        if (user == null || user.isExamEligible()) {
            return false;
        }
        activity.startActivity(new Intent(activity, ProfileFirstEditActivity.class));
        activity.finish();
        return true;
    }
}
