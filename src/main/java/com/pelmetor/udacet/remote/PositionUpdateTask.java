/*
 * Serves a page from a group question the host already holds, without reading storage. execute
 * walks the host's child nodes and finds the node whose position equals chapterId. If that node's
 * content is a GroupQuestion, it delivers the child at index. Nothing is delivered when there are
 * no children, no node matches, or the match is not a group question.
 */
package com.pelmetor.udacet.remote;

import java.util.List;

import com.pelmetor.udacet.component.async.ManagedFuture;
import com.pelmetor.udacet.component.pager.ContentPage;
import com.pelmetor.udacet.component.pager.PageNode;
import com.pelmetor.udacet.component.pager.PageResultListener;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.question.GroupQuestion;
import com.pelmetor.udacet.question.Question;

/**
 * Delivers one question of an already loaded group question.
 */
public class PositionUpdateTask extends ManagedFuture {

    private ItemHost source;
    private int chapterId;
    private int index;
    private PageResultListener callback;

    public PositionUpdateTask(ItemHost source, int chapterId, int index, PageResultListener callback) {
        this.source = source;
        this.chapterId = chapterId;
        this.index = index;
        this.callback = callback;
    }

    @Override
    protected void execute() {
        try {
            // The host must also be a PageNode, and a matching node must be a ContentPage, or
            // these casts throw ClassCastException. The finally block clears source on every exit.
            List<PageNode> nodes = ((PageNode) source).getChildren();
            if (nodes == null || nodes.isEmpty()) {
                return;
            }
            for (PageNode node : nodes) {
                if (node.getPosition() == chapterId) {
                    Question q = (Question) ((ContentPage) node).getContent();
                    if (q instanceof GroupQuestion) {
                        List<Question> questions = ((GroupQuestion) q).getChildren();
                        // For the path "3/2" this delivers child 2 of the group at position 3,
                        // keyed "3/2" with the child count. An index beyond the list throws.
                        callback.onPageLoaded(questions.get(index), chapterId + "/" + index, questions.size());
                        return;
                    }
                }
            }
        } finally {
            source = null;
        }

    }
}
