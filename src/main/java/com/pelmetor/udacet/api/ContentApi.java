/*
 * Declares the course-content calls. They fetch vocabularies, questions, paper, type and
 * vocabulary groups, lesson tests, question sets, word lists, course detail and intro, module
 * items, videos and cards, and they submit or save answers, evaluations and papers. Every method
 * declares NetworkException and ServiceException, the two types BaseApiClient maps I/O and HTTP
 * failures to. List results are raw Lists, so their element types are not checked at compile time.
 */
package com.pelmetor.udacet.api;

import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServiceException;
import com.pelmetor.udacet.model.Video;
import com.pelmetor.udacet.course.CardContent;
import com.pelmetor.udacet.course.CourseDetail;
import com.pelmetor.udacet.course.CourseIntro;
import com.pelmetor.udacet.course.QuestionSet;
import com.pelmetor.udacet.course.WordList;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.exercise.Vocabulary;

import java.util.List;

public interface ContentApi {

	Vocabulary getVocabulary(int vocabularyId) throws NetworkException,
			ServiceException;

	/**
	 * One question by kind and id (a collected, wrong or history record's target).
	 */
	Question getQuestion(int kind, int id)
			throws NetworkException, ServiceException;

	/**
	 * Takes a paper id on top of the type and id that the two-argument getQuestion uses.
	 */
	Question getQuestion(int type, int id, int paperId)
			throws NetworkException, ServiceException;

	/**
	 * The only submit method here that returns a value, a String, instead of void.
	 */
	String submitAnswers(int type, int index, List answers)
			throws NetworkException, ServiceException;

	List getDefaultGroups() throws NetworkException, ServiceException;

	/**
	 * Submits the answers of a chapter practice, by practice type, unit, chapter and section.
	 */
	void submitChapterAnswers(int type, int unitId, int chapterId, int sectionId, List questions)
            throws NetworkException, ServiceException;

	void saveAnswers(List questions) throws NetworkException,
            ServiceException;

    /**
     * The overload with type sends that type with the answers.
     */
    void saveAnswers(List questions, int type) throws NetworkException, ServiceException;

    /**
     * Takes a lesson id along with the kind and id, and returns a Question as getQuestion does.
     */
    Question getLessonTestItem(int kind, int id, int lessonId) throws NetworkException,
            ServiceException;
    
    List getPaperGroups(int paperId) throws NetworkException, ServiceException;

    /**
     * A paper's question groups of one type.
     */
    List getPaperGroups(int paperId, int type) throws NetworkException, ServiceException;

    List getAllPracticeItems() throws NetworkException, ServiceException;
    
    CourseDetail getCourseDetail() throws NetworkException, ServiceException;
    
    /**
     * Takes the same lesson, kind and item arguments as getWordList but returns a QuestionSet.
     */
    QuestionSet getQuestionSet(int lessonId, int kind, int itemId) throws NetworkException, ServiceException;

    List getTypeGroups(int type) throws NetworkException, ServiceException;

    /**
     * Here type comes before lessonId, while getQuestionSet and getWordList put lessonId first.
     */
    List getLessonTest(int type, int lessonId) throws NetworkException, ServiceException;

    CourseIntro getCourseIntro() throws NetworkException, ServiceException;

    /**
     * A lesson's word list, by lesson, kind and item.
     */
    WordList getWordList(int lessonId, int kind, int itemId) throws NetworkException, ServiceException;

    List getModuleItems(int moduleId) throws NetworkException, ServiceException;

    List getVocabularyGroups(int type, int mode) throws NetworkException, ServiceException;

    /**
     * Takes a day along with the video id.
     */
    Video getVideo(int id, int day) throws NetworkException, ServiceException;

    /**
     * Marks a course video as watched.
     */
    void markVideoWatched(int videoId) throws NetworkException, ServiceException;
    
    CardContent getCard(int id) throws NetworkException, ServiceException;

    void submitEvaluation(int type, int level) throws NetworkException, ServiceException;

    void submitPaper(int paperId) throws NetworkException, ServiceException;

}
