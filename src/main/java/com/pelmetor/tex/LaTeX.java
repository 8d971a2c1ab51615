package com.pelmetor.tex;

import android.content.Context;
import android.graphics.drawable.Drawable;

import ru.noties.jlatexmath.JLatexMathAndroid;
import ru.noties.jlatexmath.JLatexMathDrawable;

/**
 * The app's TeX typesetter: turns a formula into a drawable, through jlatexmath-android, whose
 * fonts and symbol tables come from the app's assets.
 */
public class LaTeX {
    private static final LaTeX INSTANCE = new LaTeX();
    private boolean initialized;

    public static LaTeX instance() {
        return INSTANCE;
    }

    /**
     * Must run before any render; isInitialized reports whether it has.
     */
    public synchronized void init(Context context) {
        JLatexMathAndroid.init(context);
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * latex may come wrapped as $inline$ or $$display$$; textSize is in pixels.
     */
    public Drawable render(String latex, float textSize, int color) {
        String formula = latex.trim();
        // The length checks keep a short string such as "$$$" from counting as both delimiters.
        // "$$x$$" becomes "\displaystyle x", "$x$" becomes "x", and a lone "$" is left unchanged.
        boolean display = formula.startsWith("$$") && formula.endsWith("$$") && formula.length() >= 4;
        if (display) {
            formula = "\\displaystyle " + formula.substring(2, formula.length() - 2);
        } else if (formula.startsWith("$") && formula.endsWith("$") && formula.length() >= 2) {
            formula = formula.substring(1, formula.length() - 1);
        }
        JLatexMathDrawable drawable = JLatexMathDrawable.builder(formula).textSize(textSize).color(color).build();
        // Bounds are set at intrinsic size, because the callers read the width and height from
        // getBounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
