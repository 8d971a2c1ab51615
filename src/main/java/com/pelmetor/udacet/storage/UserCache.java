package com.pelmetor.udacet.storage;

import com.pelmetor.udacet.model2.LoginStatus;
import com.pelmetor.udacet.model2.UserInfo;

/**
 * Holds the users and the login status; users are reachable by index or by object.
 */
public interface UserCache {

	void clear();

	LoginStatus getLoginStatus();

	void setLoginStatus(LoginStatus loginStatus);

	void removeUserAt(int index);

	void removeUser(UserInfo user);

	UserInfo getUser(int index);

	void putUser(UserInfo user);

	void putValue(String key, Object value);

	/**
	 * Makes the earlier changes lasting; an implementation that writes each change at once can do
	 * nothing here.
	 */
	void commit();

}
