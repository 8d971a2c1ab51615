/*
 * Implements practice question storage by passing each operation to a SqlAction run through
 * DatabaseAccess, with the write operations inside transactions. It also holds recursive walks
 * over question trees: one numbers the questions, and the others flatten a tree into grouped
 * ListItem records whose titles are slash paths. Failures reach the caller as StorageException.
 */
package com.pelmetor.udacet.storage.sqlite;

import com.pelmetor.udacet.exception.StorageException;
import com.pelmetor.udacet.exercise.Vocabulary;
import com.pelmetor.udacet.model.Group;
import com.pelmetor.udacet.practice.ItemGroup;
import com.pelmetor.udacet.practice.ListItem;
import com.pelmetor.udacet.question.AnswerState;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.storage.DatabaseAccess;
import com.pelmetor.udacet.storage.PracticeQuestionStore;
import com.pelmetor.udacet.storage.ResultCallback;

import java.util.Iterator;
import java.util.List;

public class SqlitePracticeQuestionStore extends DatabaseAccess implements PracticeQuestionStore {

	public void appendQuestionGroups(List groups) throws StorageException {
		executeInWritableTransaction(new AppendQuestionGroupsAction(this, groups));
	}

	public void saveQuestion(String path, ResultCallback callback) throws StorageException {
		// A null callback skips the whole call, so nothing is read or written.
		if (callback != null) {
			executeInWritableTransaction(new QuestionUpdateAction(this, path, callback));
		}
	}

	public Vocabulary getQuestionContent(int id) throws StorageException {
		return (Vocabulary) executeInReadableTransaction(new QuestionContentQueryAction(this, id));
	}

	public Question getQuestion(int id) throws StorageException {
		return (Question) executeInReadableTransaction(new QuestionQueryAction(this, id));
	}

	public void replaceQuestionGroups(List groups) throws StorageException {
		executeInWritableTransaction(new ReplaceQuestionGroupsAction(this, groups));
	}

	// numbers children within each group and answerable questions across the whole tree
	protected int assignSequenceNumbers(Question question, int seqNum) {
		// AnswerState is checked first, so an object that is both an AnswerState and a Group is
		// numbered as a leaf and its children are not visited.
		if (question instanceof AnswerState) {
			AnswerState aq = (AnswerState) question;
			// The count is incremented before it is assigned, so the first answerable question
			// gets seqNum + 1 and the value returned is the last number given out.
			seqNum++;
			aq.setSeqNum(seqNum);
		} else if (question instanceof Group) {
			Group group = (Group) question;
			List list = group.getChildren();
			if (list != null && !list.isEmpty()) {
				int idx = 0;
				for (Iterator it = list.iterator(); it.hasNext();) {
					// Each child must be a Group as well as a Question, or this cast throws
					// ClassCastException.
					Group message = (Group) it.next();
					++idx;
					Question cq = (Question) message;
					cq.setSeqId(idx);
					seqNum = this.assignSequenceNumbers(cq, seqNum);
				}
			}
		}

		// Example: seqNum 0 and children A (answerable) and G (a group of answerable C and D) give
		// A seqId 1 and seqNum 1, G seqId 2, C seqId 1 and seqNum 2, D seqId 2 and seqNum 3, and
		// the method returns 3.
		return seqNum;
	}

	public int countQuestions() throws StorageException {
		return ((Integer) executeReadable(new CountQuestionsAction(this))).intValue();
	}

	public List getQuestionGroups() throws StorageException {
		return (List) executeReadable(new QueryQuestionGroupsAction(this));
	}

	public void loadQuestion(String uri, ResultCallback callback) throws StorageException {
		if (callback != null) {
			executeInWritableTransaction(new LoadQuestionAction(this, uri, callback));
		}
	}

	// consecutive questions of kind 1012 or 1091 share one group
	protected void appendAnswerRecord(Question q, List groups, String uri) {
		int kind = q.getKind();

		// Any kind other than 1012 or 1091 opens a new group, even right after a group of the same
		// kind. Example: kinds 1012, 1012, 1091, 5, 5 give groups 1012 (two records), 1091, 5, 5.
		int lastIndex = groups.size();
		ItemGroup group = null;
		if (lastIndex != 0 && ((kind == 1012 || kind == 1091))
				&& ((ItemGroup) groups.get(lastIndex - 1)).getId() == kind) {
			group = (ItemGroup) groups.get(lastIndex - 1);
		} else {
			group = new ItemGroup();
			group.setId(kind);
			group.setName(q.getKindName());
		}

		this.appendAnswerItems(group, q, uri);
		// A reused last group is already in the list, so only a newly created group is appended.
		if (!groups.contains(group))
			groups.add(group);
	}

	public List getAnswerRecords() throws StorageException {
		return (List) executeReadable(new QueryAnswerRecordsAction(this));

	}

	protected void appendAnswerItems(ItemGroup group, Question q, String uri) {
		if (q instanceof AnswerState) {
			AnswerState aq = (AnswerState) q;
			ListItem item = new ListItem();
			item.setTitle(uri);
			item.setLevel(aq.getSeqNum());
			item.setCount(aq.getUserDuration());
			item.setSummary(aq.getAnswerSummary());
			// Answered means the user answer is non-empty; type is 3 when isCorrect holds and 4 in
			// every other case.
			item.setAnswered(aq.getUserAnswer() != null && aq.getUserAnswer().length() > 0);
			if (aq.isCorrect())
				item.setType(3);
			else
				item.setType(4);
			group.addItem(item);

		} else if (q instanceof Group) {
			Group message = (Group) q;
			List list = message.getChildren();
			if (list != null && !list.isEmpty()) {
				// Child indexes start at 0 here, unlike the 1-based seqId. Example: uri "7" with
				// children x and a group y that holds z gives the titles "7/0" and "7/1/0".
				int idx = -1;
				for (Iterator it = list.iterator(); it.hasNext();) {
					Question cq = (Question) it.next();
					++idx;
					this.appendAnswerItems(group, cq, uri + '/' + idx);
				}

			}

		}
	}

	public List getQuestionIds() throws StorageException {
		return (List) executeReadable(new QueryQuestionIdsAction(this));
	}

}
