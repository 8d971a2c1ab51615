package com.pelmetor.udacet.practice;

import java.util.LinkedList;
import java.util.List;

/**
 * Named group of list items. getItems returns the live internal list, not a copy.
 */
public class ItemGroup {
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
}
