/*
 * Lets the user pick a grade from a fixed grid and passes it to the hosting activity. onCreate
 * seeds selectedGrade from the current user's grade id, and onCreateView wires the grid and
 * buttons. onActivityCreated fills the adapter, item taps replace selectedGrade and redraw the
 * grid, and OK writes the choice into the activity's profile.
 */
package com.pelmetor.udacet.ui.collection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.model2.Grade;
import com.pelmetor.udacet.ui.activity.ucenter.ProfileEditListener;
import com.pelmetor.udacet.ui.login.BaseFragment;

public class GradeSelectFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView gridView;
    private GradeAdapter adapter;

    /**
     * Package-private so GradeAdapter can compare ids against it when drawing cells.
     */
    Grade selectedGrade;

    public static GradeSelectFragment newInstance() {
        return new GradeSelectFragment();
    }

    @Override public String fragmentName() {
        return "GradeExamSelectFragment";
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This requires a current user. A user with no grade seeds id 0, which matches none of the
        // listed ids, so no cell starts highlighted.
        Grade grade = getApp().getCurrentUser().getGrade();
        // A fresh Grade carrying only the id is enough, because the adapter compares ids, not
        // objects.
        selectedGrade = new Grade(new JSONObject());
        selectedGrade.setId(grade== null?0:grade.getId());
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_select_grade, parent, false);

        gridView = (GridView) view.findViewById(R.id.gv_root);
        // tv_empty shows while the adapter has no grades, which is the case until
        // onActivityCreated fills it.
        gridView.setEmptyView(view.findViewById(R.id.tv_empty));
        gridView.setOnItemClickListener(this);

        adapter = new GradeAdapter(this);
        gridView.setAdapter(adapter);

        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        view.findViewById(R.id.iv_back).setOnClickListener(this);

        return view;
    }


    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // adapter is created in onCreateView, so it is null only when no view was built. The list
        // holds eight Grade objects with ids 2, 51, 52, 53, 54, 55, 60 and 100; only ids are set
        // here.
        if (adapter != null) {
            List grades = new ArrayList();
            Grade grade = new Grade();
            grade.setId(2);
            grades.add(grade);

            grade = new Grade();
            grade.setId(51);
            grades.add(grade);

            grade = new Grade();
            grade.setId(52);
            grades.add(grade);

            grade = new Grade();
            grade.setId(53);
            grades.add(grade);

            grade = new Grade();
            grade.setId(54);
            grades.add(grade);

            grade = new Grade();
            grade.setId(55);
            grades.add(grade);

            grade = new Grade();
            grade.setId(60);
            grades.add(grade);

            grade = new Grade();
            grade.setId(100);
            grades.add(grade);

            adapter.setGrades(grades);
        }

    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onItemClick(AdapterView parent, View view, int position, long id) {
        // This takes the adapter's own Grade object in place of the seeded copy; the redraw then
        // moves the highlight to the tapped cell.
        selectedGrade = (Grade)parent.getAdapter().getItem(position);
        adapter.notifyDataSetChanged();
    }

    @Override public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_ok: {
                confirmGrade();
                break;
            }
            case R.id.iv_back: {
                getActivity().finish();
                break;
            }
        }
    }

    protected void confirmGrade(){
        // The hosting activity must implement ProfileEditListener, or this cast throws
        // ClassCastException. The grade is set on the profile before onChildSelected("grade"), so
        // the listener sees the new value.
        ProfileEditListener listener = (ProfileEditListener)getActivity();
        listener.getProfile().setGrade(selectedGrade);

        listener.onChildSelected("grade");
    }

}
