/*
 * Inflates the tex_viewer layout and gives its tex view a one-character string. That character is
 * covered by a TeXSpan built from the intent's "arg_latex" extra, so the formula is drawn in place
 * of the character.
 */
package com.pelmetor.richtext.mess;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import com.pelmetor.richtext.R;
import com.pelmetor.richtext.span.TeXSpan;

/**
 * Shows one formula (extra "arg_latex") full screen, at the size of the layout's tex view.
 */
public class TeXViewerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tex_viewer);
        TextView tex = (TextView) findViewById(R.id.tex);
        SpannableString text = new SpannableString("f");
        text.setSpan(new TeXSpan(getIntent().getStringExtra("arg_latex")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tex.setText(text);
    }
}
