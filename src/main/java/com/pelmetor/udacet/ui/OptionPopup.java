package com.pelmetor.udacet.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.pelmetor.udacet.R;

import java.util.Arrays;

/**
 * A one-time guide over a screen: its items (six ints each: x, y, width, height, gravity, drawable)
 * show one after another, each a picture at its place; a touch moves on to the next, and the
 * guide closes after the last.
 */
public class OptionPopup extends Dialog {

    final int[][] items;

    int position;

    public OptionPopup(Activity activity, int[] bounds) {
        super(activity, R.style.Dialog_black);
        items = new int[bounds.length / 6][];
        for (int i = 0; i < items.length; i++) {
            items[i] = Arrays.copyOfRange(bounds, i * 6, i * 6 + 6);
        }
    }

    @Override
    public void show() {
        super.show();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                showNext();
            }
        });
    }

    void showNext() {
        if (position >= items.length) {
            dismiss();
            return;
        }
        int[] item = items[position++];
        ImageView image = new ImageView(getContext());
        image.setImageResource(item[5]);
        PopupWindow window = new PopupWindow(image, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setOnDismissListener(new PopupDismissListener(this));
        window.showAtLocation(getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, item[0], item[1]);
    }
}
