/*
 * Fetches a check-in calendar for a unit and lesson from the main API on a background thread. It
 * hands the calendar to the owning CheckinCalendarFragment together with the page position it was
 * requested for. A loading indicator is shown before the work and hidden after it, but only when
 * showProgress is set. Errors go to the owner's handleError. Work and delivery go through the
 * protected fetchData and deliver hooks.
 */
package com.pelmetor.udacet.ui.checkin;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.ApiException;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.checkin.CheckinCalendar;

class LoadQuestionTask extends BackgroundTask {

  final CheckinCalendarFragment owner;
  int unitId;
  int lessonId;
  int position;
  boolean showProgress;

  @Override
  protected void onSuccess(Object result) {
    deliver((CheckinCalendar) result);
  }

  @Override
  protected Object doInBackground() throws NetworkException, ApiException {
    return fetchData();
  }

  /**
   * This constructor loads without showing the progress indicator.
   */
  public LoadQuestionTask(CheckinCalendarFragment owner, int unitId, int lessonId, int position) {
    this(owner, unitId, lessonId, position, false);
  }

  public LoadQuestionTask(CheckinCalendarFragment owner, int unitId,
      int lessonId, int position, boolean showProgress) {
    this.owner = owner;
    this.unitId = unitId;
    this.lessonId = lessonId;
    this.position = position;
    this.showProgress = showProgress;

  }

  @Override
  protected void onPreExecute() {
    if (showProgress) {
      owner.showLoadingDefault();
    }
  }

  @Override
  protected void onPostExecute() {
    if (showProgress) {
      owner.hideLoading();
    }
  }

  protected CheckinCalendar fetchData() throws NetworkException, ApiException {
    return owner.getApp().getMainApi().getCheckinCalendar(unitId, lessonId);
  }

  protected void deliver(CheckinCalendar checkin) {
    // The position is passed back so the owner binds the calendar to the page that requested it.
    owner.bindPageCheckin(checkin, position);
  }

  @Override
  protected void onError(Exception e) {
    this.owner.handleError(e);
  }
}
