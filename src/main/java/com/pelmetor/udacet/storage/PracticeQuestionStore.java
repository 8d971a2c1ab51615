/*
 * Declares practice question storage: group lists that can be replaced or extended, question
 * counts and ids, lookups of a single question, path-based load and save calls that report through
 * a ResultCallback, and answer records.
 */
package com.pelmetor.udacet.storage;

import com.pelmetor.udacet.exception.StorageException;
import com.pelmetor.udacet.exercise.Vocabulary;
import com.pelmetor.udacet.question.Question;

import java.util.List;

public interface PracticeQuestionStore {

	List getQuestionGroups() throws StorageException;

	void replaceQuestionGroups(List groups) throws StorageException;

	void appendQuestionGroups(List groups) throws StorageException;

	int countQuestions() throws StorageException;

	List getQuestionIds() throws StorageException;

	Vocabulary getQuestionContent(int id) throws StorageException;

	void loadQuestion(String path, ResultCallback callback) throws StorageException;

	void saveQuestion(String path, ResultCallback callback) throws StorageException;

	Question getQuestion(int id) throws StorageException;

	List getAnswerRecords() throws StorageException;
}
