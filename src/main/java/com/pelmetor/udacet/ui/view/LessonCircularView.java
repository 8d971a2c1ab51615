/*
 * Draws a circular badge: a filled disc inside a ring, both in the ring color, plus an optional
 * icon and a fixed label at the center. onMeasure sets the radius to half the smaller measured
 * side. onDraw works on a canvas translated to the view's center and scales the disc, ring and
 * icon by the scale attribute. The text is drawn after that scale is restored, and only its size
 * is multiplied by scale. Sizes, colors, the icon and the scale come from styled attributes read
 * once at construction.
 */
package com.pelmetor.udacet.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.pelmetor.udacet.R;

public class LessonCircularView extends View {

    private int innerPadding = 12; //中心区与边框的间距
    private int radius = 128; //外圈半径
    private int strokeWidth = 4; //环宽
    private int ringColor = 0xff00bde5; //环色

    private int textSize = 48;
    private int textColor = Color.WHITE;
    private String text = "体验";

    private Drawable icon;
    private boolean showIcon;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float scale = 1;

    public LessonCircularView(Context context) {
        this(context, null);
    }

    public LessonCircularView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LessonCircularView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LessonCircularView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LessonCircularView);
        innerPadding = typedArray.getDimensionPixelSize(2, innerPadding);
        strokeWidth = typedArray.getDimensionPixelSize(3, strokeWidth);
        ringColor = typedArray.getColor(4, ringColor);
        textSize = typedArray.getDimensionPixelSize(0, textSize);
        textColor = typedArray.getColor(1, textColor);
        icon = typedArray.getDrawable(5);

        showIcon = typedArray.getBoolean(6, false);
        scale = typedArray.getFloat(7, scale);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Example: a 300x200 measurement gives radius 100.
        radius = Math.min(height, width) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getWidth() / 2, getHeight() / 2);
        canvas.save();
        canvas.scale(scale, scale);
        // With radius 100, padding 12 and stroke 4, the disc has radius 84 and the ring's stroke
        // is centered on 96, covering 94 to 98.
        float innerRadius = radius - innerPadding - strokeWidth;
        paint.setColor(ringColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(0, 0, innerRadius, paint);
        float outerRadius = radius - strokeWidth;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(0, 0, outerRadius, paint);
        if (showIcon && icon != null) {
            int width = icon.getIntrinsicWidth();
            int height = icon.getIntrinsicHeight();
            // The icon's box ends at (radius, radius) from the center, which puts it in the
            // bottom-right corner of the circle's bounding square.
            int left = radius - width;
            int top = radius - height;
            int right = radius;
            int bottom = radius;
            icon.setBounds(left, top, right, bottom);
            icon.draw(canvas);
        }
        canvas.restore();

        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize * scale);
        float  textWidth = paint.measureText(text);
        // x moves left by half the measured width; y puts the baseline at (-ascent - descent) / 2,
        // so ascent -40 and descent 10 place it 15 pixels below the center.
        canvas.drawText(text, -textWidth / 2, (-paint.ascent() - paint.descent()) / 2, paint);
        canvas.restore();
    }
}
