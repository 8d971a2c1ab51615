/*
 * Declares the general account and study calls: home status and check-ins, orders and payments,
 * user info and avatar, mails and notices, collected, wrong and past questions, collected,
 * learning and mastered words, and phone registration, binding and password reset. It also covers
 * third-party binding, feedback, areas and schools, papers, videos and trainings. Most list calls
 * page by a start index and a limit, and lists come back as raw Lists. Every method declares
 * NetworkException and ServiceException.
 */
package com.pelmetor.udacet.api;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServiceException;
import com.pelmetor.udacet.model.Practice;
import com.pelmetor.udacet.auth.OpenIdToken;
import com.pelmetor.udacet.checkin.CheckinCalendar;
import com.pelmetor.udacet.checkin.DailyRecord;
import com.pelmetor.udacet.checkin.HomeStatus;
import com.pelmetor.udacet.payment.Order;
import com.pelmetor.udacet.model2.FileTransfer;
import com.pelmetor.udacet.model2.MailListItem;
import com.pelmetor.udacet.model2.UcoinBalance;
import com.pelmetor.udacet.model2.UserInfo;

import java.io.File;
import java.util.Date;
import java.util.List;

public interface MainApi {

	HomeStatus getHomeStatus(Date date) throws NetworkException, ServiceException;

	/**
	 * Takes a list of product ids and returns an Order, unlike PaymentApi.createOrder, which takes
	 * a course id and returns a String.
	 */
	Order createOrder(List productIds) throws NetworkException, ServiceException;

	UserInfo getUserInfo(int userId) throws NetworkException, ServiceException;

	/**
	 * Pages by start index plus a limit.
	 */
	List getMails(int start, int limit) throws NetworkException, ServiceException;

	/**
	 * The wrongly answered questions of one kind, at most limit of them from start.
	 */
	List getWrongQuestions(int kind, int start, int limit)
			throws NetworkException, ServiceException;

	/**
	 * Submits a correction (erratum) of the target with its text.
	 */
	void submitErratum(int contentType, int targetKind, int targetId, String body) throws NetworkException, ServiceException;

	/**
	 * Takes the same Weibo SDK token type as AccountApi.loginWithToken but returns nothing rather
	 * than an AccessToken.
	 */
	void bindWeibo(Oauth2AccessToken token) throws NetworkException,
			ServiceException;
	
	/**
	 * Takes the same OpenIdToken type as AccountApi.loginWithOpenId and returns nothing.
	 */
	void bindOpenId(OpenIdToken openid) throws NetworkException, ServiceException;

    void updateUserInfo(UserInfo userInfo) throws NetworkException, ServiceException;

    void submitFeedback(FileTransfer feedback) throws NetworkException, ServiceException;

    void uploadAvatar(File file) throws NetworkException, ServiceException;
    
    /**
     * One of three methods here that take only a phone number, with sendBindPhoneCode and
     * sendVerifyCode.
     */
    void sendPasswordResetCode(String phoneNumber) throws NetworkException, ServiceException;

    void reportStudy(String appType, int year, String appName, int userId)
            throws NetworkException, ServiceException;

    /**
     * Takes its date as a String, while checkIn and the home-status calls take a Date.
     */
    void saveCheckinMood(String date, String text)
            throws NetworkException, ServiceException;

    /**
     * The arguments run phone, code, password, as in resetPassword; bindPhone puts the password
     * before the code, so check the order when calling.
     */
    void registerWithPhone(String phoneNumber, String validationCode, String password)
            throws NetworkException, ServiceException;


    /**
     * Asks the server whether there are new messages, so it can fail with network errors.
     */
    boolean hasNewMessages() throws NetworkException, ServiceException;

    /**
     * Takes the same Date parameter and returns the same HomeStatus type as getHomeStatus.
     */
    HomeStatus getHomeStatusForDate(Date date) throws NetworkException, ServiceException;

    DailyRecord checkIn(Date date) throws NetworkException, ServiceException;
    
    List getPaperStructure(int paperId) throws NetworkException, ServiceException;

    /**
     * Pages one user's check-in records by start and limit.
     */
    List getCheckinRecords(int userId, int start, int limit)  throws NetworkException,
            ServiceException;

    /**
     * Removes a question of the kind from the collection.
     */
    void uncollectQuestion(int kind, int id) throws NetworkException, ServiceException;

    void sendBindPhoneCode(String phoneNumber) throws NetworkException, ServiceException;
    
    /**
     * Here password comes before validationCode, the reverse of registerWithPhone and
     * resetPassword.
     */
    void bindPhone(String phoneNumber, String password, String validationCode) throws NetworkException, ServiceException;
    
    MailListItem getFirstMail() throws NetworkException, ServiceException;

    List getQuestionHistory(int kind, int start, int limit) throws NetworkException, ServiceException;

    void deleteNotice(int id) throws NetworkException, ServiceException;

    /**
     * Paired with uncollectQuestion, which takes the same kind and id arguments.
     */
    void collectQuestion(int targetKind, int targetId) throws NetworkException, ServiceException;
    
    void bindWeixin(String code) throws NetworkException, ServiceException;

    void resetPassword(String phoneNumber, String validationCode, String password)
            throws NetworkException, ServiceException;

    List getNotices(int start, int limit) throws NetworkException, ServiceException;

    List getCollectedQuestions(int kind, int start, int limit) throws NetworkException, ServiceException;

    /**
     * Marks the messages old on the server, so none of them counts as new any more.
     */
    void markMessagesOld() throws NetworkException, ServiceException;

    void markNoticeRead(int id) throws NetworkException, ServiceException;

    void sendVerifyCode(String phoneNumber) throws NetworkException, ServiceException;

    List getPayments() throws NetworkException, ServiceException;

    List getCollectedWords(int start, int limit) throws NetworkException, ServiceException;

    void removeFavorite(int id) throws NetworkException, ServiceException;

    void markMailsRead() throws NetworkException, ServiceException;
    
    List getExamPapers() throws NetworkException, ServiceException;

    List getSchools(int areaId, int gradeId) throws NetworkException, ServiceException;
    
    void collectWord(int vocabularyId) throws NetworkException, ServiceException;

    Practice getPractice() throws NetworkException, ServiceException;

    List getAreas(int parentId) throws NetworkException, ServiceException;

    List getTrainings(int start, int limit) throws NetworkException, ServiceException;
    
    UcoinBalance getUcoinBalance(int userId) throws NetworkException, ServiceException;

    List getFamousVideos() throws NetworkException, ServiceException;

    /** The videos of one knowledge point. */
    List getVideos(int knowledgeId) throws NetworkException, ServiceException;

    List getLearningWords(int start, int limit) throws NetworkException, ServiceException;

    /**
     * The mastered words, at most limit of them from start.
     */
    List getMasteredWords(int start, int limit) throws NetworkException, ServiceException;

    CheckinCalendar getCheckinCalendar(int year, int month)
            throws NetworkException, ServiceException;

}
