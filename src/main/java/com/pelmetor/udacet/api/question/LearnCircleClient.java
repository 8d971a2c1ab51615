/*
 * Calls the learn-circle endpoints: it posts questions and replies with an optional image upload,
 * commends a comment, and reads sticky notices, topic lists, single topics, comments, recent
 * topics and a user's posts. Each URL starts from a BaseApplication config template. Most
 * templates have an {id} placeholder that is replaced with a numeric id, and most list readers
 * then add start/limit paging and a fields query. The two writers build a MultipartRequest with
 * the current Authorization header and a versioned Accept header, then map HTTP failures to
 * NetworkException, AuthException, ApiError or RequestException. The readers use the inherited
 * authorized GET helpers, and the list readers drop elements that fail to parse, so a returned
 * list can be shorter than the server's array.
 */
package com.pelmetor.udacet.api.question;

import com.pelmetor.http.HttpRequest;
import com.pelmetor.http.exception.ClientException;
import com.pelmetor.http.exception.HttpException;
import com.pelmetor.http.request.MultipartRequest;
import com.pelmetor.udacet.api.BaseApiClient;
import com.pelmetor.udacet.api.CollectionApi;
import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.exception.ApiError;
import com.pelmetor.udacet.exception.AuthException;
import com.pelmetor.udacet.exception.BusinessException;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.RequestException;
import com.pelmetor.udacet.community.Comment;
import com.pelmetor.udacet.community.Link;
import com.pelmetor.udacet.community.Mention;
import com.pelmetor.udacet.community.Post;
import com.pelmetor.udacet.component.response.JsonObjectResponseHandler;
import com.pelmetor.udacet.util.UrlUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; the writers ask getAuthService() for the token on every call, so each request
 * carries the token that is current at call time.
 */
public class LearnCircleClient extends BaseApiClient implements
        CollectionApi {

    @Override
    public void askQuestion(int topicId, String content, File photo, int relativeQuestionId)
            throws NetworkException, RequestException {
        String url = BaseApplication.getInstance().getConfig("url.api.learncircle.ask.submit");
        // The topic id is turned into text by concatenation and replaces every {id}; for example,
        // topicId 42 makes a template segment /{id}/ into /42/.
        url = url.replace("{id}",  topicId + "");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("body", content);
        // The image is put in even when photo is null. the reply upload leaves the key out in that
        // case.
        params.put("image", photo);
        // query_id is sent only for a positive id, so 0 or a negative value means no linked
        // question.
        if (relativeQuestionId > 0) {
            params.put("query_id", relativeQuestionId + "");
        }
        HttpRequest request = new MultipartRequest(url, params);
        request.addHeader("Authorization", getAuthService().getToken().getAuthorization());
        // Both writers send the same two headers: the authorization value taken from the current
        // token, and an Accept header that asks for response version 1.
        request.addHeader("Accept", "application/json; version=1");
        JsonObjectResponseHandler handler = new JsonObjectResponseHandler();
        try {
            // The parsed response is ignored; success means only that no exception was thrown.
            getHttpClient().execute(request, handler);
        } catch (IOException e) {
            throw new NetworkException(e);
        } catch (ClientException e) {
            throw new AuthException(e);
        } catch (BusinessException e) {
            throw new ApiError(e.getCode(), e.getMessage());
        } catch (HttpException e) {
            throw new RequestException();
        }
    }

    @Override
    public void postReply(int topicId, int relatedCommentId, String content, File photo) throws NetworkException, RequestException {
        String url = BaseApplication.getInstance().getConfig("url.api.learncircle.topic.reply");
        url = url.replace("{id}", topicId + "");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("body", content);
        // ref_comment is added only for a positive id; 0 posts a reply with no referenced comment.
        if (relatedCommentId > 0) {
            params.put("ref_comment", relatedCommentId + "");
        }
        // The image part is added only when there is a file, so a text-only reply sends just body
        // and, if present, ref_comment.
        if (photo != null) {
            params.put("image", photo);
        }
        HttpRequest request = new MultipartRequest(url, params);
        request.addHeader("Authorization", getAuthService().getToken().getAuthorization());
        request.addHeader("Accept", "application/json; version=1");
        JsonObjectResponseHandler handler = new JsonObjectResponseHandler();
        try {
            getHttpClient().execute(request, handler);
        } catch (IOException e) {
            throw new NetworkException(e);
        } catch (ClientException e) {
            throw new AuthException(e);
        } catch (BusinessException e) {
            throw new ApiError(e.getCode(), e.getMessage());
        } catch (HttpException e) {
            throw new RequestException();
        }
    }

    @Override
    public void commendComment(int commentId) throws NetworkException, RequestException {
        String url = BaseApplication.getInstance().getConfig("url.api.learncircle.comment.commend");
        url = url.replace("{id}", commentId + "");
        // A null map cast to raw Map is passed, so the comment id travels only in the URL; the
        // response is not read.
        postAuthorizedJsonObject(url, (Map) null);
    }

    @Override
    public List getStickyNotices(int classId) throws NetworkException, RequestException {
        String url = BaseApplication.getInstance().getConfig("url.api.learncircle.topic.list");
        url = url.replace("{id}", classId + "");

        // Paging is joined by hand, with '?' when the URL has no query yet and '&' otherwise. Both
        // values are 0 here, so a template ending in /topics becomes /topics?start=0&limit=0.
        url = url + (url.indexOf("?") < 0 ? "?" : "&") +
                String.format("start=%d&limit=%d", 0, 0);
        // append fields
        url = UrlUtils.appendParam(url, UrlUtils.toFieldsQuery(
                "id,author,body,create_time,n_comment,is_pinned,has_optimal_comment,has_teacher_comment,photos"));

        // This is the same list endpoint that getTopics uses, but only the sticky_notices array of
        // the response is read.
        JSONObject rootObject = getAuthorizedJsonObject(url, 3);
        JSONArray noticesJSONArray = null;
        try {
            // getJSONArray throws when sticky_notices is missing or is not an array, so such a
            // response fails the whole call, whereas getTopics uses optJSONArray and returns an
            // empty list.
            noticesJSONArray = rootObject.getJSONArray("sticky_notices");
        } catch (JSONException e) {
            throw new RequestException(e);
        }
        List<Link> stickies = new ArrayList<Link>();
        if (noticesJSONArray != null) {
            final int length = noticesJSONArray.length();
            for (int i = 0; i < length; i++) {
                try {
                    // An element whose Link constructor throws JSONException is skipped without
                    // logging, so the list keeps only the notices that parsed.
                    stickies.add(new Link(noticesJSONArray.optJSONObject(i)));
                } catch (JSONException e) { }
            }
        }
        return stickies;
    }

    @Override
    public List getTopics(int classId,int start, int limit) throws NetworkException, RequestException {
        String url = BaseApplication.getInstance().getConfig("url.api.learncircle.topic.list");
        url = url.replace("{id}", classId + "");

        // With start 20 and limit 10, this appends ?start=20&limit=10, or &start=20&limit=10 if
        // the template already carries a query.
        url = url + (url.indexOf("?") < 0 ? "?" : "&") +
                String.format("start=%d&limit=%d", start, limit);
        // append fields
        url = UrlUtils.appendParam(url, UrlUtils.toFieldsQuery(
                "id,author,body,create_time,n_comment,is_pinned,has_optimal_comment,has_teacher_comment,photos"));

        JSONObject rootObject = getAuthorizedJsonObject(url, 3);
        // optJSONArray returns null when topics is missing, and the method then returns an empty
        // list instead of failing.
        JSONArray topicArray = rootObject.optJSONArray("topics");
        List<Post> topics = new ArrayList<Post>();
        if (topicArray != null) {
            final int length = topicArray.length();
            for (int i = 0; i < length; i++) {
                try {
                    topics.add(new Post(topicArray.optJSONObject(i)));
                } catch (JSONException e) { }
            }
        }
        return topics;
    }

    @Override
    public Post getPost(int topicId) throws NetworkException, RequestException {
        String url = BaseApplication.getInstance().getConfig("url.api.learncircle.topic.get");
        url = url.replace("{id}", topicId + "");
        // A single topic needs no paging, so only the fields query is added.
        url = UrlUtils.appendParam(url, UrlUtils.toFieldsQuery(
                "id,author,body,create_time,n_comment,is_pinned,has_optimal_comment,has_teacher_comment,photos"));
        JSONObject topicJSONObject = getAuthorizedJsonObject(url);
        Post topic = null;
        try {
            topic = new Post(topicJSONObject);
        } catch (JSONException e) {
            // Unlike the list readers, one topic that will not parse fails the whole call, and the
            // parser's message is kept.
            throw new RequestException(e.getMessage(), e);
        }
        return topic;
    }

    @Override
    public List getComments(int topicId, int start, int limit)
            throws NetworkException, RequestException {
        String url = BaseApplication.getInstance().getConfig("url.api.learncircle.comment.list");
        url = url.replace("{id}", topicId + "");
        // append fields
        url = UrlUtils.appendParam(url, UrlUtils.toFieldsQuery(
                "id,author,body,create_time,ref_comment,from_teacher,is_deleted,liked,is_best,vote_count,seq_id,photos"));

        // Here paging goes through UrlUtils.appendParam after the fields query, instead of the
        // manual '?' or '&' join used for the topic lists.
        String params = String.format("start=%d&limit=%d", start, limit);
        url = UrlUtils.appendParam(url, params);
        // Comments come back as a bare JSON array, with no wrapping object.
        JSONArray commentArray = getAuthorizedJsonArray(url, 0);
        List commentList = new LinkedList<Comment>();
        if (commentArray != null) {
            for (int i = 0; i < commentArray.length(); i++) {
                try {
                    commentList.add(new Comment(commentArray.optJSONObject(i)));
                } catch (JSONException e) {
                }
            }
        }
        return commentList;
    }

    @Override
    public List getRecentTopics() throws NetworkException, RequestException {
        String url = BaseApplication.getInstance().getConfig("url.api.ucenter.recent.topic");
        JSONObject topicListJsonObject = getAuthorizedJsonObject(url);
        JSONArray topicJSONArray = topicListJsonObject.optJSONArray("topics");
        List<Mention> topics = new ArrayList<Mention>();
        final int count = topicJSONArray.length();
        for (int i = 0; i < count; i++) {
            try {
                // getJSONObject throws for an element that is not an object; such an element is
                // printed and skipped, and a Mention that fromJson returns as null is also left
                // out.
                Mention topic = Mention.fromJson(topicJSONArray.getJSONObject(i));
                if (topic!= null) {
                    topics.add(topic);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return topics;
    }

    @Override
    public List getPosts(int userId, int start, int limit) throws NetworkException, RequestException {
        String topicListApi = BaseApplication.getInstance().getConfig("url.api.learncircle.user.topic.list");
        // The two per-user list methods differ only in the config template they pass to
        // fetchTopics.
        return fetchTopics(topicListApi, userId, start, limit);
    }

    @Override
    public List getCommentedPosts(int userId, int start, int limit) throws NetworkException, RequestException {
        String topicListApi = BaseApplication.getInstance().getConfig("url.api.learncircle.user.comment.topic.list");
        return fetchTopics(topicListApi, userId, start, limit);
    }

    /**
     * Fills {id} with the user id, adds paging and the topic fields query, and reads a bare array
     * of topics, printing and skipping any element that fails to parse.
     */
    private List fetchTopics(String templateApi, int userId, int start, int limit)
            throws NetworkException, RequestException {
        String url = templateApi.replace("{id}", userId + "");
        // Same join as getTopics: for example, start 0 and limit 20 give ?start=0&limit=20 when
        // the template has no query.
        url = url + (url.indexOf("?") < 0 ? "?" : "&") +
                String.format("start=%d&limit=%d", start, limit);
        // append fields
        url = UrlUtils.appendParam(url, UrlUtils.toFieldsQuery(
                "id,author,body,create_time,n_comment,is_pinned,has_optimal_comment,has_teacher_comment,photos"));
        JSONArray topicArray = getAuthorizedJsonArray(url, 0);
        List<Post> topics = new LinkedList<Post>();
        for (int i = 0; i < topicArray.length(); i++) {
            try {
                topics.add(new Post(topicArray.optJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return topics;
    }
}
