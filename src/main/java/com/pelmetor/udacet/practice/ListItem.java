/*
 * Holds one entry of a practice list with its title, summary, level, type, count and answered
 * flag, and the type decides whether the item is special.
 */
package com.pelmetor.udacet.practice;

public class ListItem {
    private String title;
    private CharSequence summary;
    private int level;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public CharSequence getSummary() {
        return summary;
    }

    public void setSummary(CharSequence summary) {
        this.summary = summary;
    }

    private int type;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Only type 3 counts as special. Progress counts special items as right.
     */
    public boolean isSpecial() {
        return (type == 3);
    }

    /**
     * Progress passes this count through AppUtils.msToSeconds and adds the results into its
     * minutes.
     */
    private int count;

    /**
     * ItemGroup counts the items that have this flag set to work out its answer state.
     */
    private boolean answered;

    public boolean isAnswered() {
        return answered;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
