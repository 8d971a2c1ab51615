/*
 * Vertical list of OptionView choices for one question, with optional dividers drawn under each
 * option. Clicking an option selects it, records it as the user's answer and tells the listener;
 * setDisplayMode then either shows every option as normal and clickable, or, in any other mode,
 * clears the selection and marks the answer correct and a different chosen option wrong. Option
 * ids come from setOptionId and are looked up with findViewById.
 */
package com.pelmetor.udacet.ui.view.practice;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;

import java.util.ArrayList;
import java.util.HashMap;

public class XSelectionView extends LinearLayout implements View.OnClickListener {

    public static final int MODE_ANSWER_NONE = 1;

    @SuppressLint("UseSparseArrays")
    protected final static HashMap letters = new HashMap();

    static {
        for (int i = 0; i < 26; i++) {
            letters.put(i, (char) ('A' + i));
        }
    }

    private View selectedView;

    private int displayMode = MODE_ANSWER_NONE;

    /**
     * -1 means no correct answer is set; userAnswerId starts at -2, which onClick reads as no
     * earlier choice.
     */
    private int answerId = -1;
    private int userAnswerId = -2;

    private boolean enableDivider = true;

    private Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int dividerStrokeWidth = 1;

    private int dividerColor = Color.LTGRAY;

    private int dividerMargin = 12;

    private int optionCount = 4;

    private ArrayList optionViews = new ArrayList();

    private PlaybackStatusListener listener;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public XSelectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public XSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public XSelectionView(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        if (attrs != null) {
            loadAttributes(attrs);
        }
        applyDefaults();
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,R.styleable.SelectionView);
        optionCount = a.getInt(R.styleable.SelectionView_option_count, 4);
        dividerColor = a.getColor(R.styleable.SelectionView_divider_color, Color.LTGRAY);
        enableDivider = a.getBoolean(R.styleable.SelectionView_enable_divider, true);
        // Adding 0.5 before truncating rounds to the nearest pixel: 1.6 becomes 2, 1.4 becomes 1.
        dividerStrokeWidth = (int)(a.getDimension(R.styleable.SelectionView_divider_width, 1.0f) + 0.5);
        dividerMargin = (int)(a.getDimension(R.styleable.SelectionView_divider_margin, 12) + 0.5);
        a.recycle();
    }

    /**
     * Runs after the attributes are read, so setOptionCount sees the final count and the divider
     * paint gets the read width and colour; dividers start switched off here whatever the
     * attribute said.
     */
    private void applyDefaults() {
        setOptionCount(optionCount);
        setEnableDivider(false);
        setDividerStrokeWidth(dividerStrokeWidth);
        setDividerColor(dividerColor);
        setDividerMargin(dividerMargin);
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
        // MODE_ANSWER_NONE resets options to MODE_NORMAL, which enables them again; the loop
        // expects optionViews to hold at least optionCount views.
        if (mode == MODE_ANSWER_NONE) {
            for (int i = 0; i < optionCount; i++) {
                OptionView optionView = (OptionView)optionViews.get(i);
                optionView.setDisplayMode(OptionView.MODE_NORMAL);
            }
        } else {
            // disable selection..
            clearSelection();
            for (int i = 0; i < optionViews.size(); i++) {
                OptionView optionView = (OptionView)optionViews.get(i);
                optionView.setDisplayMode(OptionView.MODE_LEVEL_UP);
            }

            OptionView v;
            // Example: answerId 5 and userAnswerId 7 mark option 5 correct and option 7 wrong; a
            // user answer equal to the answer, or below 0, marks nothing wrong.
            if (answerId != -1) {
                v = (OptionView)findViewById(answerId);
                if (v != null) {
                    v.setDisplayMode(OptionView.MODE_CORRECT);
                }
            }

            if (answerId != -1 && answerId != userAnswerId
                    && userAnswerId >= 0) {
                v = (OptionView)findViewById(userAnswerId);
                if (v != null) {
                    v.setDisplayMode(OptionView.MODE_WRONG);
                }
            }            
        }
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setAnswerId(int id) {
        this.answerId = id;
        // Re-applying the current mode keeps the markings in step with the new id; setUserAnswerId
        // does the same.
        setDisplayMode(displayMode);
    }

    public void setUserAnswerId(int id) {
        userAnswerId = id;
        setDisplayMode(displayMode);
    }

    public void setOptionCount(int count) {
        // Options are rebuilt only when the count changes or none exist yet; an unchanged count
        // with views present only clears the selection.
        if (this.optionCount == count) {
            if (optionViews.size() == 0) {
                this.optionCount = count;
                removeAllViews();
                optionViews.clear();
                for (int i = 0; i < this.optionCount; i++) {
                    LayoutInflater.from(getContext()).inflate(R.layout.option_view, this, true);
                    // Takes child i as the view just inflated, so each inflate must add exactly
                    // one child at the end.
                    View v = getChildAt(i);
                    optionViews.add(v);
                    v.setOnClickListener(this);
                }
            } else {
                clearSelection();
            }
        } else {
            this.optionCount = count;
            removeAllViews();
            optionViews.clear();
            for (int i = 0; i < this.optionCount; i++) {
                LayoutInflater.from(getContext()).inflate(R.layout.option_view, this, true);
                View v = getChildAt(i);
                optionViews.add(v);
                v.setOnClickListener(this);
            }
        }
    }

    public void setSelection(int selectionId) {
        clearSelection();
        // An id with no matching view clears the selection but is still stored as the user's
        // answer.
        OptionView view = (OptionView) findViewById(selectionId);
        if (view != null) {
            view.setSelected(true);
            selectedView = view;
        }
        setUserAnswerId(selectionId);
    }

    public void clearSelection() {
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedView = null;
    }

    public int getOptionCount() {
        return optionCount;
    }

    public void setEnableDivider(boolean enable) {
        this.enableDivider = enable;
        postInvalidate();
    }

    public void setDividerStrokeWidth(int width) {
        this.dividerStrokeWidth = width;
        dividerPaint.setStrokeWidth(width);
        postInvalidate();
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
        dividerPaint.setColor(color);
        postInvalidate();
    }

    public void setDividerMargin(int margin) {
        this.dividerMargin = margin;
        postInvalidate();
    }

    private void drawDividers(Canvas canvas) {
        if (enableDivider) {
            int width = getWidth();
            int xStart = dividerMargin;
            int xEnd = width - dividerMargin;
            int y = 0;
            for (int i = 0; i < optionCount; i++) {
                View child = getChildAt(i);
                // y accumulates child heights, so each line sits at the bottom of its option,
                // raised by the stroke width: heights 60 and 60 with width 1 give lines at 59 and
                // 119.
                y += child.getHeight();
                canvas.drawLine(xStart, y - dividerStrokeWidth, xEnd, y - dividerStrokeWidth, dividerPaint);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the dividers appear on top of them.
        drawDividers(canvas);
    }

    public void setOptionId(int optionIndex, int id) {
        // Ids must be set here before setSelection, setAnswerId or setOptionAudio can find options
        // by id.
        View v = (View)optionViews.get(optionIndex);
        v.setId(id);
    }

    public void setOptionAudio(int optionId, String audioPath) {
        OptionView v = (OptionView)findViewById(optionId);
        if (v != null) {
            // The option's position in the list picks its letter, so the third option is labelled
            // "C".
            int i = optionViews.indexOf(v);
            v.setOptionText(letters.get(i)+"");
            BaseApplication.getInstance().getRichText()
                    .show(v, audioPath, true, false);            
        }
    }

    public int getSelection() {
        return selectedView == null ? -1 : selectedView.getId();
    }

    public void setOnSelectionChangeListener(PlaybackStatusListener l) {
        this.listener = l;
    }

    @Override
    public void onClick(View v) {
        if (v != selectedView) {
            // change is true when a user answer was already stored, so the listener can tell a
            // first choice from a changed one; clicking the selected option again does nothing.
            boolean change = userAnswerId != -2;
            final int id = v.getId();
            setSelection(id);
            if (listener != null) {
                listener.onPlaybackStatusChanged(id, change);
            }
        }
    }
}
