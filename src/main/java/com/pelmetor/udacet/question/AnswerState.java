/*
 * Declares access to a user's answer, the expected answer, the answer duration, correctness, an
 * answer summary and a sequence number.
 */
package com.pelmetor.udacet.question;

public interface AnswerState {
    void setUserAnswer(String userAnswer);
    void setDuration(int duration);
    String getUserAnswer();
    String getAnswer();
    int getUserDuration();
    boolean isCorrect();
    CharSequence getAnswerSummary();
    int getSeqNum();
    void setSeqNum(int seqNum);
}
