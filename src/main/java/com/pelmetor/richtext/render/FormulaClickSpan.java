/*
 * Click span laid over a rendered formula that opens the LaTeX viewer for its source, but only
 * when the linked TeXSpan's isTextSizeChanged() returns true; otherwise a tap does nothing.
 */
package com.pelmetor.richtext.render;

import android.text.style.ClickableSpan;
import android.view.View;

import com.pelmetor.richtext.span.TeXSpan;

class FormulaClickSpan extends ClickableSpan {
    final FormulaElement formulaElement;
    final TeXSpan formula;
    final String latex;

    FormulaClickSpan(FormulaElement element, TeXSpan formula, String latex) {
        this.formulaElement = element;
        this.formula = formula;
        this.latex = latex;
    }

    public void onClick(View widget) {
        if (this.formula.isTextSizeChanged()) {
            FormulaElement.launchViewer(widget.getContext(), this.latex);
        }
    }
}
