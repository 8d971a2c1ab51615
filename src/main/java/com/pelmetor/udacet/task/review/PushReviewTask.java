package com.pelmetor.udacet.task.review;

import com.pelmetor.udacet.practice.ItemHost;

/**
 * The controller of a review screen (an ItemHost).
 */
public interface PushReviewTask extends ItemHost {
}
