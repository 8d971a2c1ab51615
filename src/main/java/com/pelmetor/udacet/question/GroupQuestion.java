/*
 * A question that holds child questions. Lookups by id search the children, and it keeps the child
 * count recorded when QuestionParser links them.
 */
package com.pelmetor.udacet.question;

import com.pelmetor.udacet.model.Group;

import java.util.List;

import org.json.JSONObject;

public abstract class GroupQuestion extends BaseQuestion implements Group {
    public GroupQuestion() {}
    public GroupQuestion(JSONObject jo) {
        super(jo);
    }
    @Override public Question findById(int id) {
        Question question = null;
        List l = getChildren();
        for (int i = 0; i < l.size(); i++) {
            question = (Question) l.get(i);
            if (id == question.getId()) return question;
        }
        return null;
    }

    /**
     * Ignores the group passed in, although QuestionParser calls this on each child with its
     * parent.
     */
    @Override public void addChild(Group child) {

    }
    /**
     * Returning false lets QuestionParser link this group's children.
     */
    public boolean isExpandable() {
        return false;
    }

    /**
     * The original child count set by attachChildren.
     */
    public int getOriginalChildrenCount() {
        return getInt("_orig_children_count");
    }
    public void setOriginalChildrenCount(int n) {
        putValue("_orig_children_count", n);
    }
}
