/*
 * Loads the schools for one district and school type from the main API and hands them to the
 * picker's adapter, then applies the current search text again.
 */
package com.pelmetor.udacet.ui.collection;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;

import java.util.List;

class SchoolListTask extends BackgroundTask {
	final SchoolSelectFragment fragment;
	private int districtId,schoolTypeId;

	@Override
	public Object doInBackground() throws NetworkException, NetworkException2 {
		return this.loadSchools();
	}

	@Override
	public void onSuccess(final Object result) {
		this.onSchoolsLoaded((List)result);
	}

	public SchoolListTask(final SchoolSelectFragment paramUserCenterFragment, final int districtId, final int schoolTypeId) {
		super();
		this.fragment = paramUserCenterFragment;
		this.districtId = districtId;
		this.schoolTypeId = schoolTypeId;
	}

	public List loadSchools() throws NetworkException, NetworkException2 {
		// The API call takes the school type id first and the district id second, the reverse of
		// the constructor's order.
		return this.fragment.getApp().getMainApi().getSchools(this.schoolTypeId, this.districtId);
	}

	public void onSchoolsLoaded(final List schools) {
        if (this.fragment.schoolAdapter != null) {
            // The list is stored without a refresh because filterSchools, which runs next, calls
            // notifyDataSetChanged itself; if the adapter is null, the result is dropped.
            this.fragment.schoolAdapter.setSchools(schools, false);
            this.fragment.schoolAdapter.filterSchools(this.fragment.getSearchText());
        }
	}

	@Override
	public void onError(final Exception exception) {
		this.fragment.handleError(exception);
	}
}
