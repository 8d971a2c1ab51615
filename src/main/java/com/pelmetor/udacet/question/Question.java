/*
 * Declares the full question contract: identity and kind, content such as stem, instruction,
 * analysis and knowledge points, URLs, translation, and setting answers and results in bulk from
 * JSON. It does this on top of sharing, favoriting, progress and view creation.
 */
package com.pelmetor.udacet.question;

import com.pelmetor.udacet.component.share2.ShareContentProvider;
import com.pelmetor.udacet.model.Favoritable;
import com.pelmetor.udacet.model.Progressive;
import com.pelmetor.udacet.practice.ViewFactory;

import java.util.List;

public interface Question extends ShareContentProvider, Favoritable, Progressive, ViewFactory {
    void setSeqId(int seqId);
    int getSeqId();
    int getId();
    int getKind();
    String getKindName();
    int getDifficulty();
    String getAnalysis();
    void setAnswers(String strJson);
    void setResults(String strJsonObject);
    List getKnowledges();
    String getStemText();
    String getInstruction();
    String getPreviewUrl();
    String getShareUrl();

    String getStemTranslation();
    boolean hasStemTranslation();

    List getOrigins();
    String toJsonString();
}
