/*
 * Maps question kinds 1 to 4 to drawable icons and parses a question group into its id and a list
 * of QuestionType objects. Each type entry is parsed by QuestionType.fromJson, which in turn
 * parses that type's questions.
 */
package com.pelmetor.udacet.exam;

import android.util.SparseIntArray;

import com.pelmetor.udacet.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionGroup {

	// drawable resource ids keyed by question kind
	private static final SparseIntArray iconResIds = new SparseIntArray(4);
	static {
		iconResIds.put(1, R.drawable.ic_writing);
		iconResIds.put(2, R.drawable.ic_listen);
		iconResIds.put(3, R.drawable.ic_reading);
		iconResIds.put(4, R.drawable.ic_translation);
	}

	/**
	 * SparseIntArray.get returns 0 for a kind with no entry, e.g. kind 5 yields 0.
	 */
	public static int getIconResId(int questionKind) {
		return iconResIds.get(questionKind);
	}

	private int groupId;
	private List questionTypes;

	/**
	 * group_id and question_types are required; types are added in array order and an empty array
	 * gives an empty list.
	 */
	public static QuestionGroup fromJson(JSONObject obj) throws JSONException {
		QuestionGroup group = new QuestionGroup();
		group.setGroupId(obj.getInt("group_id"));
		JSONArray types = obj.getJSONArray("question_types");
		List typeList = new ArrayList();
		int count = types.length();
		for (int i = 0; i < count; i++) {
			typeList.add(QuestionType.fromJson(types.getJSONObject(i)));
		}
		group.setQuestionTypes(typeList);
		return group;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public List getQuestionTypes() {
		return questionTypes;
	}

	public void setQuestionTypes(List questionTypes) {
		this.questionTypes = questionTypes;
	}

}
