/*
 * Parses a month of check-in data: a string of per-day flags, a day count, and daily records keyed
 * by day of month. fromJson reads each note's own date to find its key. The lookup methods then
 * read the flag string and that map.
 */
package com.pelmetor.udacet.checkin;

import android.util.SparseArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckinCalendar {
    private String checked;
    private SparseArray notes;
    private int days;

    /**
     * Each note's "date" is parsed as yyyy-MM-dd, and only its day of month becomes the key, so
     * "2020-03-07" is stored under 7. A later note with the same day number replaces an earlier
     * one.
     */
    public static CheckinCalendar fromJson(JSONObject dailiesJson) throws JSONException {
        CheckinCalendar checkinDailies = new CheckinCalendar();
        checkinDailies.setChecked(dailiesJson.getString("checked"));
        checkinDailies.setDays(dailiesJson.getInt("days"));
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        JSONArray notesArray = dailiesJson.getJSONArray("notes");
        int n = notesArray.length();
        SparseArray<DailyRecord> notes = new SparseArray<>(n);
        for (int i = 0; i < n; i++) {
            JSONObject noteJson = notesArray.getJSONObject(i);
            DailyRecord note = DailyRecord.fromJson(noteJson);
            Date date;
            try {
                date = sdf.parse(noteJson.getString("date"));
            } catch (ParseException e) {
                throw new JSONException(e.getMessage());
            }
            calendar.setTime(date);
            notes.put(calendar.get(Calendar.DATE), note);
        }
        checkinDailies.setNotes(notes);
        return checkinDailies;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    // "checked" holds one character per day, '1' for a checked day
    public boolean isDayChecked(int dayOfMonth) {
        // The argument is used directly as the string index, and any index past the end returns
        // false. With "0110", days 1 and 2 are checked, and day 4 falls past the end and is not.
        return dayOfMonth < checked.length() && checked.charAt(dayOfMonth) == '1';
    }

    public void setNotes(SparseArray notes) {
        this.notes = notes;
    }

    /**
     * Returns null for a day that has no note.
     */
    public DailyRecord getNoteOn(int dayOfMonth) {
        return (DailyRecord) notes.get(dayOfMonth);
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
