/*
 * Builds a community comment from one JSON object in its constructor, filling the fields through
 * the setters. Keys read with get* are required, so a missing id, author, body, create_time,
 * is_deleted, liked or vote_count throws JSONException, while seq_id, ref_comment and photos fall
 * back to defaults. A referenced comment is parsed recursively by this same constructor, so it
 * must carry the same required keys.
 */
package com.pelmetor.udacet.community;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment {

	private int id;
	private int seqId;
	private UserInfo author;
	private String body;
	private int voteCount;
	private Date createTime;
	private boolean deleted;
	private boolean liked;
	private Comment refComment;
	private List photos;

	public Comment(JSONObject obj) throws JSONException {
		setId(obj.getInt("id"));
		// A missing seq_id becomes 0 rather than failing.
		setSeqId(obj.optInt("seq_id", 0));
		setAuthor(new UserInfo(obj.getJSONObject("author")));
		setBody(obj.getString("body"));
		try {
			// The pattern has no zone part, so the text is read in the device's default time zone;
			// text that does not match falls back to the current time instead of throwing.
			setCreateTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(obj
					.getString("create_time")));
		} catch (ParseException e) {
			setCreateTime(new Date());
		}
		setDeleted(obj.getBoolean("is_deleted"));
		setLiked(obj.getBoolean("liked"));
		// Only a JSON object under ref_comment makes a nested Comment; an absent or non-object
		// value leaves refComment null.
		if (null != obj.optJSONObject("ref_comment")) {
			setRefComment(new Comment(obj.optJSONObject("ref_comment")));
		}
		setVoteCount(obj.getInt("vote_count"));

		// The list is created even when photos is absent or not an array, so getPhotos never
		// returns null for a constructed comment.
		photos = new ArrayList();
		JSONArray photosObj = obj.optJSONArray("photos");
		int count = null == photosObj ? 0 : photosObj.length();
		for (int i = 0; i < count; i++) {
			photos.add(new Photo(photosObj.getJSONObject(i)));
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public UserInfo getAuthor() {
		return author;
	}

	public void setAuthor(UserInfo author) {
		this.author = author;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setVoteCount(int voteCount) {
		this.voteCount = voteCount;
	}

	public int getVoteCount() {
		return voteCount;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public Comment getRefComment() {
		return refComment;
	}

	public void setRefComment(Comment refComment) {
		this.refComment = refComment;
	}

	public List getPhotos() {
		return photos;
	}

	public int getSeqId() {
		return seqId;
	}

	public void setSeqId(int seqId) {
		this.seqId = seqId;
	}

}
