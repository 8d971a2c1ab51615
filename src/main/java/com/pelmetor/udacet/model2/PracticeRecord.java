/*
 * Practice record parsed once from JSON into plain fields. parse fills every field, defaulting
 * absent numbers to 0 and absent strings to empty, and turns the creation time into a Date.
 */
package com.pelmetor.udacet.model2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class PracticeRecord {
    private int id;
    private String origin;
    private int targetKind;
    private int targetId;
    private String abstractText;
    private String userAnswers;
    private String userResults;
    private Date createTime;

    /**
     * json must be non-null. Unlike VocabWord.parse, missing keys never throw here, because only
     * the opt accessors are used.
     */
    public static PracticeRecord parse(JSONObject json) {
        PracticeRecord record = new PracticeRecord();

        record.setId(json.optInt("id"));
        record.setTargetId(json.optInt("target_id"));
        record.setTargetKind(json.optInt("target_kind"));
        record.setAbstractText(json.optString("abstract"));

        try {
            String timeStr = json.optString("create_time");
            // Locale.US keeps digit parsing independent of the device locale; the time zone is the
            // device default.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // Replacing T with a space lets both an ISO-style value with a T separator and a
            // space-separated value match the one pattern. An absent create_time gives an empty
            // string, which fails to parse and takes the fallback below.
            Date date = sdf.parse(timeStr.replace('T', ' '));
            record.setCreateTime(date);
        } catch (ParseException e) {
            // A missing or malformed time falls back to the moment of parsing, so createTime is
            // never null after parse.
            record.setCreateTime(new Date());
        }

        record.setOrigin(json.optString("origin"));
        record.setUserAnswers(json.optString("user_answers"));
        record.setUserResults(json.optString("user_results"));

        return record;
    }

    public String getUserAnswers() {
        return userAnswers;
    }

    public void setUserAnswers(String userAnswers) {
        this.userAnswers = userAnswers;
    }

    public String getUserResults() {
        return userResults;
    }

    public void setUserResults(String userResults) {
        this.userResults = userResults;
    }

    /**
     * The creation day as yyyy-MM-dd, for display.
     */
    public String getCreatedTime() {
        // Needs createTime to be set, which parse guarantees; a record built by the constructor
        // alone has a null createTime until setCreateTime is called.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(createTime);
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getAbstractText() {
        return abstractText;
    }

    public void setAbstractText(String abstractText) {
        this.abstractText = abstractText;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public int getTargetKind() {
        return targetKind;
    }

    public void setTargetKind(int targetKind) {
        this.targetKind = targetKind;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }
}
