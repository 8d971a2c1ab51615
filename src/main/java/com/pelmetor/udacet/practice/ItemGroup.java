/*
 * Groups list items under a name and id and reports how many of them are answered, serving as the
 * answer record for the group.
 */
package com.pelmetor.udacet.practice;

import com.pelmetor.udacet.model.record.AnswerRecord;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ItemGroup implements AnswerRecord {
    private String name;
    private int id;

    private List items = new LinkedList();

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addItem(ListItem item) {
        items.add(item);
    }

    public List getItems() {
        return items;
    }

    /**
     * Returns 0 when no item is answered, 1 when some are and 2 when all are, so 2 of 3 answered
     * gives 1. An empty group gives 0, so it never counts as answered.
     */
    public int getAnswerState() {
        int answered = 0;
        for (Iterator it = items.iterator(); it.hasNext();) {
            if (((ListItem) it.next()).isAnswered()) answered++;
        }
        return answered == 0 ? 0 : answered < items.size() ? 1 : 2;
    }

    public boolean isAnswered() {
        return getAnswerState() == 2;
    }
}
