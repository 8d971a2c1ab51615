/*
 * Practice fragment whose single argument becomes the type, with subtype 0 and no title, so the
 * title view is hidden. It submits answers with index 0, the same as the base class.
 */
package com.pelmetor.udacet.component.practice;

import android.content.Context;

import java.util.List;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;

public class SimplePracticeFragment extends PracticeFragment {

  public SimplePracticeFragment(Context ctx, int subType) {
    super(ctx, subType, 0, null);
  }

  @Override
  protected String submitAnswers(List answers) throws NetworkException, NetworkException2 {
    return BaseApplication.getInstance()
        .getContentApi().submitAnswers(getType(), 0, answers);
  }
}
