/*
 * Shows a question's answer options as a grid of inflated option views and keeps the selection,
 * enabled state and answer highlight in step with a mode. layoutOptions builds TableRows of option
 * views in optionViews, which sets each option's letter by its position, and then reapplies the
 * mode. Callers then give each option an id with setOptionId; setOptionText, getOptionLetter,
 * setAnswer and getSelection all find options by those ids. Clicks go to onClick, which moves the
 * selected state to the clicked option. dispatchDraw draws the optional row dividers on top of the
 * rows.
 */
package com.pelmetor.udacet.ui.view.question;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.UdacetApp;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectionView extends TableLayout implements View.OnClickListener {

    /** 无动作模式, 允许用户选择答案 */
    private final static int MODE_NONE = 0;
    /** 只读模式, 不允许选择答案 */
    private final static int MODE_READONLY = 1;
    /** 批阅模式, 不允许选择答案, 而且显示正确答案 */
    private final static int MODE_CHECK = 2;
    
    // map indices 0-25 to the letters A-Z
    @SuppressLint("UseSparseArrays")
    protected final static HashMap<Integer, Character> letterMap = new HashMap<Integer, Character>();
    
    static {
        // Filled once when the class loads, so option positions past 25 have no letter in the map.
        for (int i = 0; i < 26; i++) {
            letterMap.put(i, (char)('A'+i));
        }
    }
    
    /**
     * Holds one of the MODE_ constants; setMode applies it to the option views, and every rebuild
     * or setAnswer applies it again.
     */
    private int mode = MODE_NONE;
    /**
     * The option clicked last, whose id getSelection reports; check mode changes the selected
     * states of the views without updating this field.
     */
    private TextView selectedView;
    
    private boolean enableDivider = false;
    private Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dividerStrokeWidth = 1;
    private int dividerColor = Color.LTGRAY;
    private int dividerMargin = 0;
    /**
     * optionCount and columnCount are the values layoutOptions last built with; optionRows is the
     * number of table rows that build produced.
     */
    private int optionCount = 4;
    private int columnCount = 1;
    private int optionRows;
    /**
     * Options in creation order, row by row, so an option's index here is also its letter index in
     * letterMap.
     */
    private ArrayList<View> optionViews = new ArrayList<View>();
    /**
     * The answer option's view id, which setMode looks up with findViewById; -1 means no answer.
     */
    private int answerViewId = -1;
    
    public SelectionView(Context context) {
        super(context);
        init(null);
    }

    public SelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Runs every field through its setter, so the rows, paint and enabled states match the fields;
     * init calls this after reading attributes.
     */
    private void applySettings() {
        layoutOptions(optionCount, columnCount);
        setMode(mode);
        setEnableDivider(enableDivider);
        setDividerStrokeWidth(dividerStrokeWidth);
        setDividerColor(dividerColor);
        setDividerMargin(dividerMargin);
    }

    /**
     * Draws a line at the bottom of every row except the last, summing row heights as it goes.
     * With three rows 40 px tall, lines fall at y=40 and y=80, inset by dividerMargin at both
     * ends.
     */
    private void drawDividers(Canvas canvas) {
        if (enableDivider == false) { return; }
        
        int x1 = dividerMargin;
        int x2 = getWidth() - dividerMargin;
        int y = 0;
        
        // the children are the table rows
        for (int i = 0; i < optionRows - 1; i++) {
            View child = getChildAt(i);
            y += child.getHeight();
            canvas.drawLine(x1, y, x2, y, dividerPaint);
        }
    }

    private void init(AttributeSet attrs) {
        setOrientation(VERTICAL);
        if (attrs != null) {
            readAttributes(attrs);
        }
        applySettings();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.SelectionView);
        
        // Attributes are read by their index in the styleable array, and each default matches its
        // field's initial value.
        columnCount = typedArray.getInt(6, 1);
        optionCount = typedArray.getInt(5, 4);
        mode = typedArray.getInt(0, MODE_NONE);
        dividerColor = typedArray.getColor(3, Color.LTGRAY);
        enableDivider = typedArray.getBoolean(1, false);
        // The dimension is rounded to the nearest pixel by adding 0.5 before truncating, so 1.6
        // becomes 2.
        dividerStrokeWidth = (int)(typedArray.getDimension(2, 1.0f)+0.5);
        dividerMargin = (int)(typedArray.getDimension(4, 0.0f)+0.5);
        
        typedArray.recycle();
    }
    
    /**
     * Finds the view by id and returns the letter for its position in optionViews, or null when no
     * view has that id.
     */
    public String getOptionLetter(int id) {
        View child = findViewById(id);
        if (child == null) {
            return null;
        } else {
            int index = optionViews.indexOf(child);
            return "" + letterMap.get(index);
        }
    }
    
    /**
     * Rebuilds only when the count changes or no options exist yet; a call with the same count and
     * different columns changes nothing. columns must be positive because it is a divisor.
     */
    public void layoutOptions(int count, int columns) {
        if (optionCount != count || optionViews.size() == 0) {
            columnCount = columns;
            optionCount = count;
            
            // Rounds up count / columns: 5 options in 2 columns give 2 + 1 = 3 rows holding 2, 2
            // and 1 options.
            optionRows = count / columns;
            optionRows += (count % columns > 0) ? 1 : 0;
            
            setStretchAllColumns(true);
            setShrinkAllColumns(true);
            
            removeAllViews();
            optionViews.clear();
            for (int rowIndex = 0, childIndex = 0; rowIndex<optionRows; rowIndex++) {
                TableRow row = new TableRow(getContext());
                
                int c = 0;
                while (c < columnCount && childIndex < count) {
                    // Attaching to the row appends the inflated view, so row.getChildAt(c) picks
                    // up the view just added.
                    LayoutInflater.from(getContext()).inflate(R.layout.home_training, row, true);
                    View child = row.getChildAt(c);
                    child.setOnClickListener(this);
                    optionViews.add(child);
                    
                    c++;
                    childIndex++;
                }
                addView(row);
            }
            // New views start enabled and unselected, so the current mode is applied to them
            // again.
            setMode(mode);
        }        
    }
    
    /**
     * The view with this id must be an option TextView; its text becomes the letter plus "." (such
     * as "B.") joined with the given text by the app's rich-text helper.
     */
    public void setOptionText(int id, String text) {
        TextView child = (TextView)findViewById(id);
        int index = optionViews.indexOf(child);
        String letter = ""+letterMap.get(index)+".";
        UdacetApp.getInstance().getRichText().show(child, UdacetApp.getInstance().getRichText().join(letter, text));
    }
    
    /**
     * index is a position in optionViews; the id set here is what the id-based lookups search for.
     */
    public void setOptionId(int index, int id) {
        optionViews.get(index).setId(id);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The dividers are drawn after the children so they appear over the rows.
        super.dispatchDraw(canvas);
        drawDividers(canvas);
    }

    public int getOptionCount() {
        return optionCount;
    }

    /**
     * @return id of selected option
     */
    public int getSelection() { return selectedView == null ? -1 : selectedView.getId(); }

    @Override
    public void onClick(View v) {
        // Clears the previous option first, so clicks leave only one option selected; each option
        // must be a TextView for the cast.
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedView = (TextView)v;
        selectedView.setSelected(true);
    }

    /**
     * Stores the answer and reapplies the mode, so in check mode the answer is highlighted at
     * once; in other modes it waits for a later switch to check.
     */
    public void setAnswer(int option) {
        answerViewId = option;
        setMode(mode);
    }

    /**
     * Each divider setter stores the value and calls postInvalidate, which schedules a redraw and
     * can be called off the UI thread.
     */
    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        dividerPaint.setColor(dividerColor);
        postInvalidate();
    }

    public void setDividerMargin(int dividerMargin) {
        this.dividerMargin = dividerMargin;
        postInvalidate();
    }

    public void setDividerStrokeWidth(int dividerStrokeWidth) {
        this.dividerStrokeWidth = dividerStrokeWidth;
        dividerPaint.setStrokeWidth(dividerStrokeWidth);
        postInvalidate();
    }

    public void setEnableDivider(boolean enableDivider) {
        this.enableDivider = enableDivider;
        postInvalidate();
    }

    /**
     * MODE_NONE enables every option. Read-only disables them and keeps the selection. Check
     * disables them, clears every selection, and then marks the answer view if one is set and
     * found.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (this.mode == MODE_NONE) {
            for (int i=0; i<optionCount; i++) {
                optionViews.get(i).setEnabled(true);
            }
        } else {
            for (int i=0; i<optionCount; i++) {
                optionViews.get(i).setEnabled(false);
            }
            if (this.mode != MODE_READONLY && this.mode == MODE_CHECK) {
                for (int i=0; i<optionCount; i++) {
                    optionViews.get(i).setSelected(false);
                }
                if (answerViewId != -1) {
                    View child = findViewById(answerViewId);
                    if (child != null) child.setSelected(true);
                }
            }
        }
    }

    /**
     * Keeps the current column count.
     */
    public void setOptionCount(int count) {
        layoutOptions(count, columnCount);
    }
}
