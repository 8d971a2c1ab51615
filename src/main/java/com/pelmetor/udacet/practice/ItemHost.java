/*
 * Declares what a host of practice items must provide: creating its view, its context, readiness
 * and refresh, access to a page requester and a timer controller, lifecycle callbacks and whether
 * it is active.
 */
package com.pelmetor.udacet.practice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetor.udacet.component.pager.PageRequester;
import com.pelmetor.udacet.component.pager.TimerController;

public interface ItemHost {
    View createView(LayoutInflater layoutInflater, ViewGroup viewGroup);
    Context getContext();
    boolean isReady();
    void refresh();
    PageRequester getPageRequester();
    TimerController getController();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy2();
    boolean isActive();
}
