package com.pelmetor.richtext.mess;

import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.pelmetor.richtext.RichTextRenderer;

/**
 * Size and url helpers for the renderer's elements.
 */
public class ViewUtils {
    /**
     * UNITS and UNIT_TYPES pair by index; "dip" maps to the same unit as "dp".
     */
    private static final String[] UNITS = {"px", "dp", "sp", "pt", "in", "mm", "dip"};
    private static final int[] UNIT_TYPES = {TypedValue.COMPLEX_UNIT_PX, TypedValue.COMPLEX_UNIT_DIP,
            TypedValue.COMPLEX_UNIT_SP, TypedValue.COMPLEX_UNIT_PT, TypedValue.COMPLEX_UNIT_IN,
            TypedValue.COMPLEX_UNIT_MM, TypedValue.COMPLEX_UNIT_DIP};

    /**
     * "18sp", "12dp", "3px"... in pixels; a bare number takes defaultUnit (a TypedValue unit); empty
     * or unreadable gives 0.
     */
    public static float toPixels(String size, DisplayMetrics metrics, int defaultUnit) {
        if (TextUtils.isEmpty(size)) {
            return 0;
        }
        // Lower-cased, so "12DP" matches as well.
        size = size.trim().toLowerCase();
        int unit = defaultUnit;
        for (int i = 0; i < UNITS.length; i++) {
            if (size.endsWith(UNITS[i])) {
                unit = UNIT_TYPES[i];
                size = size.substring(0, size.length() - UNITS[i].length()).trim();
                break;
            }
        }
        try {
            // "1.5dp" at density 2 gives 3 px. An unknown suffix such as "em" fails parsing and
            // gives 0.
            return TypedValue.applyDimension(unit, Float.parseFloat(size), metrics);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * An absolute url stays as it is; a relative one is taken against the config's base url.
     */
    public static String resolveUrl(String url) {
        // Anything with a scheme, such as "file:" or "data:", is returned untouched.
        if (Uri.parse(url).getScheme() != null) {
            return url;
        }
        String base = RichTextRenderer.getInstance().getConfig().getBaseUrl();
        if (TextUtils.isEmpty(base)) {
            return url;
        }
        return base.replaceAll("/+$", "") + "/" + url.replaceAll("^/+", "");
    }
}
