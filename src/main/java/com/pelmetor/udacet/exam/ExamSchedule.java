/*
 * Parses one exam schedule: a yyyy-MM-dd exam date, a group name and its papers. Each paper is
 * parsed by Paper.fromJson and then given the schedule's exam date, since the paper JSON itself
 * has none.
 */
package com.pelmetor.udacet.exam;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamSchedule {

	private String groupName;
	private Date examTime;
	private List papers;

	public static ExamSchedule fromJson(JSONObject obj) throws JSONException {
		ExamSchedule es = new ExamSchedule();

		// A date-only pattern, so the result is midnight of that day in the device's default time
		// zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date examTime;
		try {
			examTime = sdf.parse(obj.getString("exam_time"));
			es.setExamTime(examTime);
		} catch (ParseException e) {
			// A parse failure is rethrown as JSONException with the same message, so callers of
			// fromJson handle only one exception type.
			JSONException je = new JSONException(e.getMessage());
			throw je;
		}
		es.setGroupName(obj.getString("paper_group_name"));

		// papers is required; an empty array produces an empty list.
		JSONArray papers = obj.getJSONArray("papers");
		List paperList = new ArrayList();
		int count = papers.length();
		for (int i = 0; i < count; i++) {
			Paper p = Paper.fromJson(papers.getJSONObject(i));
			// The same Date instance is shared by the schedule and every paper, so changing it
			// through one changes it for all.
			p.setExamTime(examTime);
			paperList.add(p);
		}
		es.setPapers(paperList);

		return es;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setExamTime(Date examTime) {
		this.examTime = examTime;
	}

	public List getPapers() {
		return papers;
	}

	public void setPapers(List papers) {
		this.papers = papers;
	}

}
