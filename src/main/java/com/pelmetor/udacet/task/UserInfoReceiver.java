/*
 * Single-method listener; LoadUserInfoTask passes it the loaded user, or null on any error.
 */
package com.pelmetor.udacet.task;

import com.pelmetor.udacet.model2.UserInfo;

public interface UserInfoReceiver {
    void onUserInfo(UserInfo userInfo);
}
