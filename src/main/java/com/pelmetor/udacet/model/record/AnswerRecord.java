package com.pelmetor.udacet.model.record;

/**
 * Answer state of one record of the answer sheet: 0 nothing answered, 1 partly, 2 all answered.
 */
public interface AnswerRecord {
    /**
     * Gives 0, 1 or 2; no other value is described.
     */
    int getAnswerState();

    boolean isAnswered();
}
