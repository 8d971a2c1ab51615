/*
 * Reads update metadata from JSON and also keeps its own bookkeeping, the last check time and the
 * requested version, as keys in the same object, so toJsonString includes them. isCheckDueAt
 * compares elapsed time with an interval read from the app config.
 */
package com.pelmetor.udacet.model;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.util.UrlUtils;

import java.util.Calendar;

import org.json.JSONObject;

public class UpdateInfo extends JsonModel {

    public UpdateInfo(JSONObject props) {
        setProps(props);
    }

    public boolean isLatest() {
        return getBoolean("is_lastest");
    }

    public boolean isCompulsory() {
        return getBoolean("is_compulsive");
    }

    public String getDownloadUrl() {
        return UrlUtils.toResourceUrl(getString("download_url"));
    }

    public String getDescription() {
        return getString("description");
    }

    public void setLastCheckTime(long value) {
        putValue("update_last_check", Long.valueOf(value));
    }

    public long getLastCheckTime() {
        return getLong("update_last_check");
    }

    public void setRequestVersion(int value) {
        putValue("request_version", Integer.valueOf(value));
    }

    public int getRequestVersion() {
        return getInt("request_version");
    }

    public boolean isCheckDue() {
        return isCheckDueAt(System.currentTimeMillis());
    }

    /**
     * Milliseconds elapsed since the stored check time must reach the configured interval. With no
     * stored time the base is 0, so any current time passes an interval of 86400000. The config
     * value must parse as a long.
     */
    public boolean isCheckDueAt(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getLastCheckTime());
        long delta = time - calendar.getTimeInMillis();
        return delta >= Long.parseLong(BaseApplication.getInstance().getConfig("update.info.fetch.interval"));
    }
}
