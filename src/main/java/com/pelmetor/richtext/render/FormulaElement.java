/*
 * Renders a formula element as one character carrying both a TeXSpan and a FormulaClickSpan,
 * padded by a space on each side, and starts the viewer activity with the LaTeX source.
 */
package com.pelmetor.richtext.render;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.pelmetor.richtext.mess.TeXViewerActivity;
import com.pelmetor.richtext.span.TeXSpan;

import org.json.JSONObject;

public class FormulaElement extends Element {
    public static void launchViewer(Context context, String latex) {
        Intent intent = new Intent(context, TeXViewerActivity.class);
        intent.putExtra("arg_latex", latex);
        context.startActivity(intent);
    }

    public CharSequence renderDefault(JSONObject elementDesc) {
        // A missing "inline" counts as false, which gives display form: text "x^2" becomes
        // "$$x^2$$", or "$x^2$" when inline.
        boolean inline = elementDesc.optBoolean("inline");
        String text = elementDesc.optString("text");
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String latex;
        SpannableStringBuilder sb;
        if (inline) {
            latex = "$" + text + "$";
        } else {
            latex = "$$" + text + "$$";
        }
        sb = new SpannableStringBuilder("f");
        TeXSpan span = new TeXSpan(latex);
        sb.setSpan(span, 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new FormulaClickSpan(this, span, latex), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The spaces are added after the spans are set, so both spans keep covering only the
        // middle character; parseArray may strip the leading space.
        sb.insert(0, " ").append(" ");
        return sb;
    }
}
