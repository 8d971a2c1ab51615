/*
 * Holds per-request state for a CheckinCalendarFragment: the running task, the calendar it
 * fetched, the bound view and a start time.
 */
package com.pelmetor.udacet.ui.checkin;

import android.view.View;

import com.pelmetor.udacet.checkin.CheckinCalendar;

import java.util.concurrent.Future;

class RequestHolder {

  final CheckinCalendarFragment owner;

  RequestHolder(CheckinCalendarFragment owner) {
    this.owner = owner;
  }

  Future task;
  CheckinCalendar result;
  View view;
  long startTime;
}
