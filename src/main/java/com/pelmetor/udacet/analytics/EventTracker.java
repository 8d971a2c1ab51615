/*
 * Declares the analytics callbacks the app raises for asking, commenting, login and registration,
 * SMS codes, page visibility, each practice stage, collections, videos, sharing and leaving or
 * opening a practice's sheet; an implementation turns each into an event record. Every method
 * takes the Context to report against, and numeric parameters such as from, smsType, info and type
 * are codes whose meaning the implementation decides.
 */
package com.pelmetor.udacet.analytics;

import android.content.Context;

import com.pelmetor.udacet.model2.UserInfo;

public interface EventTracker {

	void trackAsk(Context context);
	
	void trackGoComment(Context context, int from);
	
	void trackLogin(Context context, UserInfo userInfo);
	
	void trackLoginSuccess(Context context);
	
	void trackRegister(Context context);
	
	void trackSendSmsCode(Context context, int smsType);
	
	void trackRegisterSuccess(Context context);
	
	/**
	 * The page may be any object; it is paired with trackPageEnd for the same page object so that
	 * start and end are recorded under one name.
	 */
	void trackPageStart(Context context, Object page);
	
	void trackPageEnd(Context context, Object page);
	
	void trackPracticeInit(Context context, int info, int type);
	
	void trackPractice(Context context, int info, int type);
	
	void trackPracticeSubmit(Context context, int info, int type);
	
	void trackPracticeResult(Context context, int info, int type);
	
	void trackPracticeReview(Context context, int info, int type);
	
	void trackQuestionCollectionList(Context context, int info);
	
	void trackQuestionCollectionReview(Context context, int info);
	
	void trackVideoList(Context context);
	
	void trackViewVideo(Context context);
	
	void trackVocabularyCollectionList(Context context);
	
	void trackVocabularyCollectionReview(Context context);
	
	void trackShareSuccess(Context context);
	
	/**
	 * A practice left before its end, by user id, practice key and mode.
	 */
	void trackExit(Context context, int userId, int practiceKey, int mode);
	
	/**
	 * The answer sheet of a practice opened, by user id, practice key and mode.
	 */
	void trackSheetOpen(Context context, int userId, int practiceKey, int mode);
}
