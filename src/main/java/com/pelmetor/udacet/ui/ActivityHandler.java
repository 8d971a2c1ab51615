package com.pelmetor.udacet.ui;

import com.pelmetor.udacet.ui.activity.BaseActivity;

/**
 * A check that a {@link BaseActivity} runs on itself.
 */
public interface ActivityHandler {
    /**
     * LoginGuard returns true after replacing the activity. The other handlers shown always return
     * false.
     */
    public boolean handle(BaseActivity activity);
}
