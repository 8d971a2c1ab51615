package com.pelmetor.udacet.ui;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.PreferenceStore;
import com.pelmetor.udacet.receiver.VocabularyPushReceiver;
import com.pelmetor.udacet.ui.activity.BaseActivity;

/**
 * The first use after install starts the vocabulary reminders; from then on their service
 * schedules itself, and the receiver starts it again after a reboot.
 */
public class FirstUseHandler implements ActivityHandler {

    @Override
    public boolean handle(BaseActivity activity) {
        PreferenceStore storage = BaseApplication.getInstance().getStorage();
        if (storage.getBoolean("first_use", true)) {
            storage.putBoolean("first_use", false);
            VocabularyPushReceiver.startPushService(activity);
        }
        return false;
    }
}
