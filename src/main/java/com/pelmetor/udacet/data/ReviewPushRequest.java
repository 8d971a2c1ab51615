package com.pelmetor.udacet.data;

import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.remote.RootLoader;

/**
 * Loads the one word a review shows, by its id.
 */
public class ReviewPushRequest extends RootLoader {

    /**
     * The id is the word to load; both arguments pass unchanged to RootLoader.
     */
    public ReviewPushRequest(int id, ItemHost controller) {
        super(id, controller);
    }
}
