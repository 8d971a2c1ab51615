/*
 * Acts both as a span in the text and as the image loader's target. When the loader calls
 * setImageDrawable or setImageBitmap, the span sizes the drawable to the bound TextView's content
 * width and sets the view's text again so the layout is redone. getSize and draw use only the
 * drawable's bounds, so the bounds set in setDrawable decide the width and line height the image
 * takes. The view is held weakly after bindView; without a view, getWidth is 0 and images keep
 * their own size.
 */
package com.pelmetor.richtext.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.pelmetor.richtext.ViewBinder;

import java.lang.ref.WeakReference;

/**
 * An image inside text, standing on the baseline: the default drawable until the image loader
 * delivers the image at getImageUri, which is then shrunk to the view's width if wider.
 */
public class ImageAwareSpan extends ReplacementSpan implements ImageAware, ViewBinder {
    private final Context context;
    private final String uri;
    private Drawable drawable;
    /**
     * Starts as an empty reference, so get() returns null instead of failing before bindView.
     */
    private WeakReference<TextView> viewRef = new WeakReference<TextView>(null);
    private boolean clickable;

    public ImageAwareSpan(Context context, int defaultResId, String uri) {
        this.context = context;
        this.uri = uri;
        // The width is still 0 at this point, so the default drawable keeps its intrinsic size.
        setDrawable(context.getResources().getDrawable(defaultResId));
    }

    public String getImageUri() {
        return uri;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public void bindView(TextView textView) {
        viewRef = new WeakReference<TextView>(textView);
    }

    private void setDrawable(Drawable d) {
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        int max = getWidth();
        // Only images wider than the content width shrink, and they keep their aspect ratio:
        // 800x600 into 400 gives 400x300, with integer division truncating.
        if (max > 0 && w > max) {
            h = h * max / w;
            w = max;
        }
        // Drawables without an intrinsic size report -1, which becomes 0 here.
        d.setBounds(0, 0, Math.max(0, w), Math.max(0, h));
        drawable = d;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            // Ascent is negative, so taking the minimum makes the line at least as tall as the
            // image. A 100px image with a font ascent of -30 gives -100, and descent stays the
            // font's.
            fm.ascent = fm.top = Math.min(paint.getFontMetricsInt().ascent, -drawable.getBounds().height());
            fm.descent = fm.bottom = paint.getFontMetricsInt().descent;
        }
        return drawable.getBounds().width();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        canvas.save();
        // y is the baseline, so moving up by the image height puts the bottom of the image on the
        // baseline.
        canvas.translate(x, y - drawable.getBounds().height());
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        TextView view = viewRef.get();
        // The content width is the view's width minus its total left and right padding, or 0 when
        // no view is bound.
        return view == null ? 0 : view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight();
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public ViewScaleType getScaleType() {
        return ViewScaleType.FIT_INSIDE;
    }

    @Override
    public View getWrappedView() {
        return viewRef.get();
    }

    @Override
    public boolean isCollected() {
        // Reporting false means the loader never treats this target as gone. With no view,
        // setImageDrawable only stores the drawable.
        return false;
    }

    @Override
    public int getId() {
        // The identity hash gives each span its own id, even when spans share a view or a uri.
        return System.identityHashCode(this);
    }

    @Override
    public boolean setImageDrawable(Drawable d) {
        setDrawable(d);
        // The text is set again so its layout measures the new size.
        TextView view = viewRef.get();
        if (view != null) {
            view.setText(view.getText());
        }
        return true;
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        // Passing the resources lets the BitmapDrawable take the display density.
        return setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
    }
}
