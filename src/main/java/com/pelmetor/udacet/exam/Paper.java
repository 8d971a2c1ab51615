/*
 * Builds an exam paper through fromJson, where all seven keys read are required and a missing one
 * throws JSONException. The exam time is not in the JSON and stays null until a caller such as
 * ExamSchedule.fromJson sets it. The package URL is converted by UrlUtils.toResourceUrl on read.
 */
package com.pelmetor.udacet.exam;

import java.util.Date;

import com.pelmetor.udacet.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Paper {

	private int id;
	private String name;
	private int progress;
	private Date examTime;
	private boolean free;
	private boolean purchased;
	private float price;
	private String packageUrl;

	public static Paper fromJson(JSONObject obj) throws JSONException {
		Paper paper = new Paper();
		paper.setId(obj.getInt("paper_id"));
		paper.setName(obj.getString("paper_name"));
		paper.setProgress(obj.getInt("progress"));
		paper.setFree(obj.getBoolean("is_free"));
		paper.setPurchased(obj.getBoolean("has_purchased"));
		// The price is read as a double and narrowed to float, so a value like 19.9 is kept as the
		// nearest float rather than exactly.
		paper.setPrice((float)obj.getDouble("package_price"));
		paper.setPackageUrl(obj.getString("package_url"));
		return paper;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	/**
	 * Returns the converted URL, not the stored one.
	 */
	public String getPackageUrl() {
		return UrlUtils.toResourceUrl(packageUrl);
	}

	public void setPackageUrl(String packageUrl) {
		this.packageUrl = packageUrl;
	}

	public boolean isFree() {
		return free;
	}

	public void setFree(boolean free) {
		this.free = free;
	}

	public boolean isPurchased() {
		return purchased;
	}

	public void setPurchased(boolean purchased) {
		this.purchased = purchased;
	}

	/**
	 * Null unless setExamTime has been called after fromJson.
	 */
	public Date getExamTime() {
		return examTime;
	}

	public void setExamTime(Date examTime) {
		this.examTime = examTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

}
