/*
 * School picker that loads schools for a grade and area with SchoolListTask on the app's task
 * executor, shows them through SchoolAdapter, and filters them as the search text changes. gradeId
 * and areaId come from the arguments on first creation and from saved state afterwards. A tap
 * records selectedSchool and moves the check mark through checkedHolder. Confirm writes the school
 * to the host activity's ProfileEditListener profile and reports "school". The load's Future is
 * cancelled in onDestroy if it has not finished.
 */
package com.pelmetor.udacet.ui.collection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.model2.School;
import com.pelmetor.udacet.ui.activity.ucenter.ProfileEditListener;
import com.pelmetor.udacet.ui.login.BaseFragment;

import java.util.concurrent.Future;

public class SchoolSelectFragment extends BaseFragment implements
        TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {

    SchoolAdapter schoolAdapter;
    /**
     * Holder of the row that currently shows the check mark; rows are told apart by schoolId.
     */
    SchoolViewHolder checkedHolder;
    private int areaId;
    private int gradeId;

    public static Fragment newInstance(int gradeId, int areaId) {
        Fragment f = new SchoolSelectFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_GRADE_ID, gradeId);
        args.putInt(ARG_AREA_ID, areaId);
        f.setArguments(args);
        return f;
    }

    @Override
    public String getPageName() {
        return "SchoolSelectFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
        // A missing key makes getInt return 0 for either id.
        if (savedInstanceState == null) {
            gradeId = getArguments().getInt(ARG_GRADE_ID);
            areaId = getArguments().getInt(ARG_AREA_ID);
        } else {
            gradeId = savedInstanceState.getInt(ARG_GRADE_ID);
            areaId = savedInstanceState.getInt(ARG_AREA_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_GRADE_ID, gradeId);
        outState.putInt(ARG_AREA_ID, areaId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ucenter_profile_school, container, false);
        v.findViewById(R.id.back).setOnClickListener(this);
        searchInput = (EditText) v.findViewById(R.id.search_input);
        searchInput.addTextChangedListener(this);
        v.findViewById(R.id.cancel).setOnClickListener(this);
        v.findViewById(R.id.confirm).setOnClickListener(this);
        ListView listView = (ListView) v.findViewById(R.id.list);
        // The loading view serves as the empty view, so it shows until the adapter has rows.
        listView.setEmptyView(v.findViewById(R.id.loading));
        // Single-choice mode is set, but the visible check mark is also toggled by hand in
        // onItemClick.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        schoolAdapter = new SchoolAdapter(this);
        listView.setAdapter(schoolAdapter);
        return v;
    }

    private static final String ARG_GRADE_ID = "gradeId";
    private static final String ARG_AREA_ID = "areaId";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started after onCreateView, so schoolAdapter already exists; the returned Future is kept
        // for cancellation.
        searchTask = new SchoolListTask(this, gradeId, areaId).execute(getApp().getTaskExecutor());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels with interruption only while the load is running; a finished task's Future stays
        // in the field.
        if (searchTask != null && !searchTask.isDone()) {
            searchTask.cancel(true);
            searchTask = null;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // selectedSchool is set before the duplicate check, so tapping the already checked row
        // still leaves that school selected.
        selectedSchool = (School) parent.getAdapter().getItem(position);
        SchoolViewHolder viewHolder = (SchoolViewHolder) view.getTag();
        if (checkedHolder != null) {
            // Tapping the checked school again changes nothing; otherwise the old row's check mark
            // is cleared before the new one is set.
            if (checkedHolder.schoolId == viewHolder.schoolId) {
                return;
            } else {
                checkedHolder.checkBox.setChecked(false);
            }
        }
        viewHolder.checkBox.setChecked(true);
        checkedHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;

            case R.id.cancel:
                clearSearch();
                break;

            case R.id.confirm:
                confirmSelection();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, including clearSearch setting the text to "", which filters with an
        // empty string.
        schoolAdapter.filterSchools(s.toString());
    }

    private School selectedSchool;
    private EditText searchInput;
    private Future searchTask;

    protected String getSearchText() {
        return searchInput.getText().toString();
    }

    protected void clearSearch() {
        searchInput.setText("");
    }

    protected void confirmSelection() {
        // Without a tapped school, only a toast is shown and the profile is left unchanged.
        if (selectedSchool == null) {
            Toast.makeText(getActivity(), R.string.school_not_selected, Toast.LENGTH_SHORT).show();
        } else {
            final ProfileEditListener listener = (ProfileEditListener) getActivity();
            listener.getProfile().setSchool(selectedSchool);
            // The school is written to the profile before the listener is told that "school" was
            // chosen.
            listener.onChildSelected("school");
        }
    }
}
