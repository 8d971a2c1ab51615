/*
 * Builds the list from GRADE_IDS, taking each display name from Grade.NAMES. A tap maps the row
 * position back to the id at the same index, closes the dialog and hands the listener a Grade
 * carrying only that id.
 */
package com.pelmetor.udacet.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.model2.Grade;

/**
 * Lists the grades (ids as GradeSelectFragment lists them); a tap hands the grade to the listener
 * and closes the dialog.
 */
public class GradePickerDialog extends Dialog implements AdapterView.OnItemClickListener {

    /**
     * The order here is the list order; the row position indexes this array.
     */
    static final int[] GRADE_IDS = {2, 51, 52, 53, 54, 55, 60, 100};

    final OnGradeSelectedListener listener;

    public GradePickerDialog(Context context, OnGradeSelectedListener listener) {
        super(context, R.style.dialog_normal);
        this.listener = listener;
        setContentView(R.layout.app_alert_grade_selection_dialog);
        String[] names = new String[GRADE_IDS.length];
        for (int i = 0; i < names.length; i++) {
            // names runs parallel to GRADE_IDS, so row i shows the name of GRADE_IDS[i].
            names[i] = (String) Grade.NAMES.get(GRADE_IDS[i]);
        }
        ListView list = (ListView) findViewById(R.id.grade_exam_list);
        list.setAdapter(new ArrayAdapter<String>(context, R.layout.item_grade_selection, R.id.grade_name, names));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Grade grade = new Grade();
        grade.setId(GRADE_IDS[position]);
        // The dialog is closed before the listener is told.
        dismiss();
        listener.onGradeSelected(grade);
    }
}
