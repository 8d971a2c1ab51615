/*
 * Shows one level of a region hierarchy as a list and lets the user drill down through it. The
 * parent id comes from the factory arguments or, after recreation, from saved state. Once the
 * activity exists, a LoadRegionsTask for that id starts on the app's executor, and onDestroy
 * cancels it if it is still running. Tapping a region either opens another instance of this
 * fragment one level deeper or stores the region as the profile location and moves on to school
 * selection. Both go through the host activity, which must then implement ProfileEditListener.
 */
package com.pelmetor.udacet.ui.collection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.model2.Grade;
import com.pelmetor.udacet.model2.Region;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.ui.activity.ucenter.ProfileEditListener;
import com.pelmetor.udacet.ui.login.BaseFragment;

import java.util.concurrent.Future;

public class AreaSelectFragment extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Id of the region whose children this list shows; it is kept across recreation under the
     * "parentId" key.
     */
    private int areaParentId;

    RegionAdapter areaAdapter;

    /**
     * Handle of the running load, kept so onDestroy can cancel it; it is set to null only after a
     * cancel.
     */
    private Future loadTask;

    public static AreaSelectFragment newInstance(int parentId) {
        AreaSelectFragment fragment = new AreaSelectFragment();
        Bundle args = new Bundle();
        args.putInt("parentId", parentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "AreaSelectFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepare();
        // Saved state takes precedence over the original arguments, so the id survives recreation;
        // both use the same "parentId" key.
        if (savedInstanceState == null) {
            areaParentId = getArguments().getInt("parentId");
        } else {
            areaParentId = savedInstanceState.getInt("parentId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("parentId", areaParentId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_content, parent, false);
        rootView.findViewById(R.id.title_back_btn).setOnClickListener(this);
        ListView listView = (ListView) rootView.findViewById(R.id.listview);
        listView.setEmptyView(rootView.findViewById(R.id.list_empty));
        // The adapter is created here, so it already exists when onActivityCreated starts the
        // load.
        areaAdapter = new RegionAdapter(this);
        listView.setAdapter(areaAdapter);
        listView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadTask = new LoadRegionsTask(this, areaParentId).executeOn(getApp().getTaskExecutor());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only an unfinished task is cancelled, with interruption; a finished one is left as is.
        if ((loadTask != null) && (!loadTask.isDone())) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_btn:
                getActivity().finish();
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Region area = (Region) parent.getAdapter().getItem(position);
        UserInfo session = getApp().getCurrentUser();
        // A missing session counts the same as a missing grade, so no region can be picked until a
        // grade is set.
        Grade g = (session == null) ? null : session.getGrade();
        if (g == null) {
            Toast.makeText(getActivity(), "请先选择年级", Toast.LENGTH_SHORT).show();
        } else {
            ProfileEditListener listener = (ProfileEditListener) getActivity();
            UserInfo profile = listener.getProfile();
            // Regions of loc type 1, or with no children, are final picks. For example, loc type 2
            // with children opens a nested list with its id as parent, while loc type 1 goes to
            // schools even if it has children.
            if ((area.getLocType() == 1) || (!area.hasChildren())) {
                // The location is written only on a final pick; intermediate levels leave the
                // profile untouched.
                profile.setLocation(area);
                listener.showFragment(SchoolSelectFragment.newInstance(1, area.getId()),
                        "SchoolSelectFragment");
            } else {
                listener.showFragment(AreaSelectFragment.newInstance(area.getId()), "AreaSelectFragment");
            }
        }
    }

}
