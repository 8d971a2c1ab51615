/*
 * Answer-choice text view that shows a left compound drawable for its mode and paints its own
 * option label centred over that drawable. setDisplayMode picks the drawable and enables the view
 * only in MODE_NORMAL; onDraw lets TextView draw first, then drawText paints the label in
 * MODE_NORMAL and MODE_LEVEL_UP using the size and colours read from attributes.
 */
package com.pelmetor.udacet.ui.view.practice;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelmetor.udacet.R;

public class OptionView extends TextView {
    public static final int MODE_WRONG = 0;
    public static final int MODE_CORRECT = 1;
    public static final int MODE_NORMAL = 2;
    public static final int MODE_LEVEL_UP = 3;
    public static final int MODE_LEVEL_UP_AUDIO = 4;

    private String text = "";
    private float textSize = 0;

    private int displayMode = MODE_NORMAL;

    private Drawable normalDrawable;
    private Drawable wrongDrawable;
    private Drawable correctDrawable;
    private int textColor = Color.BLACK;
    private int selectedTextColor = Color.BLACK;

    public OptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(attrs);
    }

    public OptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    /**
     * This constructor reads no attributes, so no drawable is set and drawText paints nothing
     * until setOptionDrawable is called.
     */
    public OptionView(Context context) {
        super(context);
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,R.styleable.OptionView);
        text = a.getString(R.styleable.OptionView_option_text);
        textSize = a.getDimension(R.styleable.OptionView_option_text_size, 0);
        normalDrawable = a.getDrawable(R.styleable.OptionView_option_normal_drawable);
        wrongDrawable = a.getDrawable(R.styleable.OptionView_option_wrong_drawable);
        correctDrawable = a.getDrawable(R.styleable.OptionView_option_correct_drawable);
        textColor = a.getColor(R.styleable.OptionView_option_text_color, Color.BLACK);
        selectedTextColor = a.getColor(R.styleable.OptionView_option_selected_text_color, Color.BLACK);
        // Applies the starting mode so the normal drawable is in place as soon as the attributes
        // are read.
        setDisplayMode(displayMode);
        a.recycle();
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
        Drawable d = null;
        switch (mode) {
            case MODE_NORMAL:
            case MODE_LEVEL_UP:
            case MODE_LEVEL_UP_AUDIO:
                d = normalDrawable;
                break;
            case MODE_WRONG:
                d = wrongDrawable;
                break;
            case MODE_CORRECT:
                d = correctDrawable;
                break;
        }
        // Every mode other than MODE_NORMAL disables the view, so answered or level-up options
        // stop taking clicks.
        if (mode != MODE_NORMAL) {
            setEnabled(false);
        } else {
            setEnabled(true);
        }
        // An unknown mode leaves d null, and a null drawable keeps whatever drawable was set
        // before.
        setOptionDrawable(d);
    }


    public void setOptionDrawable(Drawable d) {
        if (d != null) {
            setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        }
    }

    public void setOptionSize(float size) {
        this.textSize = size;
        invalidate();
    }


    public void setOptionText(String text) {
        this.text = text;
        invalidate();
    }

    protected void drawText(Canvas canvas) {
        if (displayMode == MODE_NORMAL || displayMode == MODE_LEVEL_UP) {
            if (text != null && !text.trim().equals("")) {
                TextPaint p = getPaint();
                Drawable d = getCompoundDrawables()[0];
                if (d != null) {
                    float oldFontSize = p.getTextSize();
                    int oldTextColor = p.getColor();

                    // A size of 0 keeps the paint's current size.
                    if (textSize != 0) {
                        p.setTextSize(textSize);
                    }
                    // Selected or pressed options both use the selected colour.
                    if (isSelected()) {
                        p.setColor(selectedTextColor);
                    } else {
                        if (isPressed()) {
                            p.setColor(selectedTextColor);
                        } else {
                            p.setColor(textColor);
                        }
                    }
                    Rect r = d.getBounds();
                    // Centres the label on the drawable: bounds 0..40, a label 10 wide and no
                    // padding give x 20 and textX (int)(20 - 5 + 1) = 16. With height 100, ascent
                    // -20 and descent 5, textHeight is -15 and the baseline is 50 + 7.5, drawn at
                    // 57.
                    float x = (r.left + r.right) / 2.0f;
                    float y = getHeight() / 2.0f;
                    float textWidth = p.measureText(text);
                    int textX = (int) (x - (textWidth / 2.0f) + 1.0f) + getPaddingLeft();
                    float textHeight = p.ascent() + p.descent();
                    y = y - textHeight / 2.0f;
                    canvas.drawText(text, textX, (int) y, p);
                    // getPaint is the paint TextView draws with, so size and colour are put back
                    // for its next draw.
                    p.setTextSize(oldFontSize);
                    p.setColor(oldTextColor);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawText(canvas);
    }
}
