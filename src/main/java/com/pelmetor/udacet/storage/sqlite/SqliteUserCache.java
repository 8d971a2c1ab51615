package com.pelmetor.udacet.storage.sqlite;

import android.text.TextUtils;

import com.pelmetor.udacet.model2.LoginStatus;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.storage.UserCache;
import com.pelmetor.udacet.storage.LocalDataStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the users (the current one first) and the login status as JSON in category 0 of the local
 * data store.
 */
public class SqliteUserCache implements UserCache {

	private static final String KEY_USERS = "cache_users";
	private static final String KEY_STATUS = "cache_login_status";

	private LocalDataStore localDataStore;

	public void setLocalData(LocalDataStore localData) {
		this.localDataStore = localData;
	}

	private JSONArray readUsers() {
		String data = localDataStore.getValue(0, KEY_USERS);
		try {
			// Unreadable JSON counts as an empty list, so the next write replaces it.
			return TextUtils.isEmpty(data) ? new JSONArray() : new JSONArray(data);
		} catch (JSONException ex) {
			return new JSONArray();
		}
	}

	// rebuilds the list without the entry at skip and without users of the given id
	private JSONArray filterUsers(int skip, int id) {
		JSONArray users = readUsers();
		JSONArray kept = new JSONArray();
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.optJSONObject(i);
			// Null entries are dropped. A skip of -1 matches no position; a stored user without an
			// "id" reads as id 0.
			if (i != skip && user != null && user.optInt("id") != id) {
				kept.put(user);
			}
		}
		return kept;
	}

	@Override
	public void clear() {
		localDataStore.removeValue(0, KEY_USERS);
		localDataStore.removeValue(0, KEY_STATUS);
	}

	@Override
	public LoginStatus getLoginStatus() {
		// An absent or unreadable status reads as an empty one.
		String data = localDataStore.getValue(0, KEY_STATUS);
		try {
			return TextUtils.isEmpty(data) ? new LoginStatus() : new LoginStatus(new JSONObject(data));
		} catch (JSONException ex) {
			return new LoginStatus();
		}
	}

	@Override
	public void setLoginStatus(LoginStatus loginStatus) {
		if (loginStatus == null) {
			// Removing the key makes getLoginStatus give an empty status.
			localDataStore.removeValue(0, KEY_STATUS);
		} else {
			localDataStore.putValue(0, KEY_STATUS, loginStatus.toJsonString());
		}
	}

	@Override
	public void removeUserAt(int index) {
		// Integer.MIN_VALUE is used as an id that no ordinary user has, so only the position
		// decides.
		localDataStore.putValue(0, KEY_USERS, filterUsers(index, Integer.MIN_VALUE).toString());
	}

	@Override
	public void removeUser(UserInfo user) {
		if (user != null) {
			localDataStore.putValue(0, KEY_USERS, filterUsers(-1, user.getId()).toString());
		}
	}

	@Override
	public UserInfo getUser(int index) {
		// An index out of range gives a null JSONObject to UserInfo.create.
		return UserInfo.create(readUsers().optJSONObject(index));
	}

	/**
	 * The user becomes the first entry, replacing any stored user with the same id.
	 */
	@Override
	public void putUser(UserInfo user) {
		if (user == null) {
			return;
		}
		JSONArray users = new JSONArray().put(user.getProps());
		// Older copies of the same id are dropped, so each id is stored once, with the newest copy
		// first.
		JSONArray others = filterUsers(-1, user.getId());
		for (int i = 0; i < others.length(); i++) {
			users.put(others.opt(i));
		}
		localDataStore.putValue(0, KEY_USERS, users.toString());
	}

	/**
	 * Sets one field of the stored login status.
	 */
	@Override
	public void putValue(String key, Object value) {
		// Sets one field inside the stored status JSON; the other fields stay.
		localDataStore.putJsonValue(0, KEY_STATUS, key, value);
	}

	/**
	 * Every change is written as it is made, so nothing waits for a commit.
	 */
	@Override
	public void commit() {
	}
}
