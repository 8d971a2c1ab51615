package com.pelmetor.udacet.storage;

import com.pelmetor.udacet.model2.LoginStatus;
import com.pelmetor.udacet.model2.UserInfo;

/**
 * Holds the current exercise set and its exercises, reachable by index or by object.
 */
public interface ExerciseCache {

	void clear();

	LoginStatus getCurrentExerciseSet();

	void setExerciseSet(LoginStatus loginStatus);

	void removeExerciseAt(int index);

	void removeExercise(UserInfo exercise);

	UserInfo getExercise(int index);

	void putExercise(UserInfo exercise);

	void putValue(String key, Object value);

	void commit();

}
