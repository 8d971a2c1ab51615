/*
 * Practice fragment built with showTimer false, so the timer view is hidden and onTick ignores
 * ticks. It submits answers with its own index instead of 0.
 */
package com.pelmetor.udacet.component.practice;

import android.content.Context;

import java.util.List;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;

public class UntimedPracticeFragment extends PracticeFragment {
  private int index;

  public UntimedPracticeFragment(Context ctx, int type, int subType, String title, int index) {
    super(ctx, type, subType, title, false);
    this.index = index;
  }
  
  @Override
  protected String submitAnswers(List answers) throws NetworkException, NetworkException2 {
    return BaseApplication.getInstance()
        .getContentApi().submitAnswers(getType(), index, answers);
  }
}
