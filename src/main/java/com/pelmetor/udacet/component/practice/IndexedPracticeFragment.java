/*
 * Timed practice fragment that submits answers with its own index instead of the base class's 0.
 * The returned string becomes the result path that PracticeFragment puts into the result screen's
 * intent.
 */
package com.pelmetor.udacet.component.practice;

import android.content.Context;

import java.util.List;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;

public class IndexedPracticeFragment extends PracticeFragment {
  private int index;

  public IndexedPracticeFragment(Context ctx, int type, int subType, String title, int index) {
    super(ctx, type, subType, title, true);
    this.index = index;
  }
  
  @Override
  protected String submitAnswers(List answers) throws NetworkException, NetworkException2 {
    return BaseApplication.getInstance()
        .getContentApi().submitAnswers(getType(), index, answers);
  }
}
