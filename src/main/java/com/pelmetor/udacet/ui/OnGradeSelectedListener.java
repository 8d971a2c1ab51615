package com.pelmetor.udacet.ui;

import com.pelmetor.udacet.model2.Grade;

/**
 * Told the grade picked in a GradePickerDialog.
 */
public interface OnGradeSelectedListener {

    void onGradeSelected(Grade grade);
}
