/*
 * Practice fragment for one chapter section, built with type 5, subtype 0 and no title, so the
 * title view is hidden while the timer stays on.
 */
package com.pelmetor.udacet.component.practice;

import android.content.Context;

import java.util.List;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;

public class PracticeChapterFragment extends PracticeFragment {
  private int chapterId;
  private int unitId;
  private int sectionId;

  public PracticeChapterFragment(Context ctx,int unitId, int chapterId,int sectionid) {
    super(ctx, 5, 0, null);
    this.unitId = unitId;
    this.chapterId = chapterId;
    this.sectionId = sectionid;
  }
  @Override
  protected String submitAnswers(List answers) throws NetworkException, NetworkException2 {
    // The API's return value is dropped, and an empty string goes on as the result path passed to
    // the result activity.
    BaseApplication.getInstance()
        .getContentApi().submitChapterAnswers(5,unitId,chapterId,sectionId,answers);
    return "";
  }

}
