package com.pelmetor.udacet.api;

import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServiceException;
import com.pelmetor.udacet.community.Post;

import java.io.File;
import java.util.List;

/**
 * Learning-circle calls; paged lists take a start index and a limit.
 */
public interface CollectionApi {
    
    List getStickyNotices(int classId) throws NetworkException, ServiceException;

    List getTopics(int classId, int start, int limit) throws NetworkException, ServiceException;

    /**
     * Replies to a topic, to one of its comments when relatedCommentId is above 0.
     */
    void postReply(int topicId, int relatedCommentId, String content, File photo)
            throws NetworkException, ServiceException;

    void askQuestion(int topicId, String content, File photo, int relativeQuestionId)
            throws NetworkException, ServiceException;

    List getRecentTopics() throws NetworkException, ServiceException;

    Post getPost(int topicId) throws NetworkException, ServiceException;

    /**
     * The topics the user posted, at most limit of them from start.
     */
    List getPosts(int userId, int start, int limit) throws NetworkException, ServiceException;

    List getComments(int topicId, int start, int limit) throws NetworkException,
            ServiceException;

    /**
     * Commends the comment by id; any failure is thrown as a network or service exception.
     */
    void commendComment(int commentId) throws NetworkException, ServiceException;

    List getCommentedPosts(int userId, int start, int limit) throws NetworkException, ServiceException;
    
}
