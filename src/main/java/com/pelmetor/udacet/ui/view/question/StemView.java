/*
 * Builds the text views that show one question's heading: its kind name, its instruction and its
 * stem. When the question has an instruction, a first TextView shows the gray "(kind)" prefix
 * joined with the instruction, and a second shows the stem. Without one, a single TextView shows
 * the prefix joined with the stem. Text goes through the app's rich-text helper for parsing,
 * joining and display.
 */
package com.pelmetor.udacet.ui.view.question;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.UdacetApp;
import com.pelmetor.udacet.question.Question;

public class StemView extends LinearLayout {
    
    /**
     * Null until setQuestion is called; getStemText and getSpannableKindName read it directly, so
     * they are only called while it is set.
     */
    private Question question;

    public StemView(Context context) {
        this(context, null);
    }

    public StemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init(context, attrs, defStyle);
    }
    
    protected CharSequence getStemText() {
        return UdacetApp.getInstance().getRichText().parse(question.getStemText());
    }
    
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        setOrientation(VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
    
    /**
     * Returns "" when there is no kind name, so setQuestion's empty check shows the stem alone.
     * Otherwise it returns "(name)" in gray at 14sp.
     */
    protected CharSequence getSpannableKindName() {
        String kindName = question.getKindName();
        if (TextUtils.isEmpty(kindName)) {
            return "";
        }
        kindName = "(" + kindName + ")";
        SpannableString spannable = new SpannableString(kindName);
        spannable.setSpan(new ForegroundColorSpan(Color.GRAY), 
                0, kindName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Converts 14sp to pixels for the current display, because AbsoluteSizeSpan's one-argument
        // form takes pixels; at a scaled density of 2.0 this gives 28.
        float textSizePixel = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 14.0f, getContext().getResources().getDisplayMetrics());
        int textSizeSP = Math.round(textSizePixel);
        spannable.setSpan(new AbsoluteSizeSpan(textSizeSP), 
                0, kindName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 设置题目
     */
    public void setQuestion(Question question) {
        this.question = question;
        // Clearing first makes repeated calls replace the content; a null question leaves the view
        // empty.
        removeAllViews();
        if (this.question != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated without attaching so it can be added last, below any instruction view, with
            // explicit layout params.
            TextView head = (TextView)inflater.inflate(R.layout.review_render_vocabulary_choice_stem, this, false);
            if (TextUtils.isEmpty(question.getInstruction()) == false) {
                // 先显示题型
                TextView kindTextView = (TextView)inflater.inflate(R.layout.review_render_vocabulary_choice_stem, this, false);
                UdacetApp.getInstance().getRichText().show(kindTextView, 
                        UdacetApp.getInstance().getRichText().join(getSpannableKindName(), question.getInstruction()));
                addView(kindTextView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            } else {
                head.setText(getSpannableKindName());
            }
            // head is still empty when the instruction took the kind name or the kind name is
            // empty, so the stem is shown without a join.
            if (TextUtils.isEmpty(head.getText())) {
                UdacetApp.getInstance().getRichText().show(head, getStemText());
            } else {
                UdacetApp.getInstance().getRichText().show(head, 
                        UdacetApp.getInstance().getRichText().join(head.getText(), getStemText()));
            }
            addView(head, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
