/*
 * UserInfo success and failure listener, taken by one registerAccount overload.
 */
package com.pelmetor.udacet.task;

import com.pelmetor.udacet.model2.UserInfo;

public interface UserInfoResultListener {
    void onSuccess(UserInfo userInfo);

    void onError(Exception e);
}
