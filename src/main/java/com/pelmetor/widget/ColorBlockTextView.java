/*
 * A TextView that, while the block is shown, puts the placeholder "UDA" in front of its text and
 * covers those three characters with a ColorBlockSpan, so a colored block appears before the text.
 * init reads the block settings from styled attributes. setText is then run again on the current
 * text, as it is after setShowBlock, so the text gains or loses the prefix.
 */
package com.pelmetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * @FileName : ColorBlockTextView.java
 * The ColorBlockTextView is a extension of normal TextView which have a prefix block.
 * You can customize color, block's width and other attrs.
 *
 */
public class ColorBlockTextView extends TextView {

	private ColorBlockSpan mSpan;
	private boolean mShowBlock = true;
	/**
	 * Any text whose first three characters match this is treated as already carrying the block.
	 */
	static final String COLOR_BLOCK_PLACEHOLDER = "UDA";
	static final int PLACEHOLDER_LENGTH = COLOR_BLOCK_PLACEHOLDER.length();

	public ColorBlockTextView(Context context) {
		this(context, null);
	}

	public ColorBlockTextView(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.ColorBlockTextViewStyle);
	}

	public ColorBlockTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		mSpan = new ColorBlockSpan();
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ColorBlockTextView,
                defStyle, R.style.DefaultColorBlockTextViewStyle);
		final int color = a.getColor(R.styleable.ColorBlockTextView_blockColor, 0xFF80B0BA);
		final int gap = a.getDimensionPixelSize(R.styleable.ColorBlockTextView_blockGap, 16);
		final int blockWidth = a.getDimensionPixelSize(R.styleable.ColorBlockTextView_blockWidth, 24);
		final int blockExtra = a.getDimensionPixelSize(R.styleable.ColorBlockTextView_extraSize, -6);
		mShowBlock = a.getBoolean(R.styleable.ColorBlockTextView_showBlock, true);
		a.recycle();
		mSpan.setColor(color);
		mSpan.setGap(gap);
		mSpan.setWidth(blockWidth);
		mSpan.setExtra(blockExtra);
		// The TextView constructor set the text while mSpan was still null, so the text is set
		// again now that the span is configured.
		setText(getText());
	}

	public void setBlockColor(int color) {
		mSpan.setColor(color);
		// Only the color changes and the span's size stays the same, so a redraw is enough.
		invalidate();
	}

	public void setShowBlock(boolean b) {
		mShowBlock = b;
		setText(getText());
	}

	public void setBlockColorRes(int colorRes) {
		setBlockColor(getContext().getResources().getColor(colorRes));
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// mSpan is null only while the TextView constructor runs; null text goes straight to
		// TextView, which shows it empty.
		if (mSpan == null || text == null) {
			super.setText(text, type);
		} else {
			boolean specialWay = false;
			if (text.length() >= PLACEHOLDER_LENGTH) {
				specialWay = text.subSequence(0, PLACEHOLDER_LENGTH).toString()
						.equals(COLOR_BLOCK_PLACEHOLDER);
			}
			if (!mShowBlock) {
				if (!specialWay) {
					super.setText(text, type);
				} else {
					// Hiding strips the prefix: "UDAHello" becomes "Hello".
					super.setText(text.subSequence(PLACEHOLDER_LENGTH, text.length()), type);
				}
			} else {
				if (specialWay) {
					// Text that already carries the prefix is left as it is, so running
					// setText(getText()) again does not add a second block.
					return;
				}
				SpannableStringBuilder spt = new SpannableStringBuilder();
				spt.append(COLOR_BLOCK_PLACEHOLDER).append(text);
				// The span covers exactly the three placeholder characters.
				spt.setSpan(mSpan, 0, PLACEHOLDER_LENGTH, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				super.setText(spt, type);
			}
		}
	}
}
