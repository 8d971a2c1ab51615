/*
 * Listener with one method for a loaded UserInfo and one for a failure.
 */
package com.pelmetor.udacet.task;

import com.pelmetor.udacet.model2.UserInfo;

public interface UserInfoCallback {
    void onSuccess(UserInfo userInfo);

    void onError(Exception e);
}
