/*
 * Sums a list of item groups into a total item count, a count of special items and a figure in
 * minutes, all worked out once when the groups are set.
 */
package com.pelmetor.udacet.practice;

import com.pelmetor.udacet.util.AppUtils;

import java.util.Iterator;
import java.util.List;

public class Progress {
    private List groups;
    private int minutes;
    private int total;
    private int right;

    /**
     * The number of items done: every item in the groups.
     */
    public int getDone() {
        return total;
    }

    /**
     * Rounded percent right. For example, 2 of 3 gives 67. An empty list gives 100, which avoids
     * dividing by zero.
     */
    public int getPercent() {
        return total > 0 ? Math.round(100f * right / total) : 100;
    }

    public int getMinutes() {
        return minutes;
    }

    public List getGroups() {
        return groups;
    }

    /**
     * The totals are reset before counting, so setting new groups does not add to the old ones.
     * The list must hold ItemGroup objects.
     */
    public void setGroups(List groups) {
        this.groups = groups;
        this.minutes = 0;
        this.right = 0;
        this.total = 0;
        for (Iterator iterator = groups.iterator(); iterator.hasNext();) {
            ItemGroup group = (ItemGroup) iterator.next();
            List names = group.getItems();
            total += names.size();
            for (Iterator itemIterator = names.iterator(); itemIterator.hasNext();) {
                ListItem item = (ListItem) itemIterator.next();
                this.minutes = this.minutes + AppUtils.msToSeconds(item.getCount());
                if (item.isSpecial()) {
                    right++;
                }
            }
        }
        // Integer division truncates the seconds to whole minutes, so a sum of 150 gives 2.
        minutes /= 60;
    }
}
