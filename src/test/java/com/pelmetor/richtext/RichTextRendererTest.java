/*
 * Checks RichTextRenderer end to end: parse turns a JSON list of stem elements into a Spanned, and
 * show puts it in a TextView where formulas are typeset. The first test inspects the text, the
 * image URL and the formula span, then measures the laid-out formula. The second shows one wide
 * formula at two widths, taps it each time, and follows the viewer intent into TeXViewerActivity.
 * Both tests configure the shared instance from getInstance with TestConfig before using it.
 */
package com.pelmetor.richtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmetor.richtext.mess.TeXViewerActivity;
import com.pelmetor.richtext.span.ImageAwareSpan;
import com.pelmetor.richtext.span.TeXSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A question stem in rich text becomes text with the spans the renderer builds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RichTextRendererTest {

    /**
     * Supplies the base URL that relative image paths are joined to, and the application context.
     * With no image loader and an empty displayImage, no image is ever fetched.
     */
    static class TestConfig implements RichTextConfig {
        public String getBaseUrl() { return "http://127.0.0.1/res/"; }
        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public DisplayImageOptions getDisplayImageOptions() { return null; }
        public ImageLoader getImageLoader() { return null; }
        public void displayImage(String url, View view) { }
    }

    @Test
    public void stemWithTextImageBlankAndFormula() {
        RichTextRenderer renderer = RichTextRenderer.getInstance().setConfig(new TestConfig()).initialize();
        CharSequence stem = renderer.parse("[{'type':'text','text':'Solve','formats':['bold']},"
                + "{'type':'image','url':'img/q1.png'},{'type':'blank','index':1},"
                + "{'type':'formula','text':'x^2+1=0','inline':true}]");
        Spanned spanned = (Spanned) stem;
        // The bold text comes first and the image element follows it directly. The blank becomes
        // the underscores asserted next.
        assertTrue(stem.toString().startsWith("Solve<img"));
        assertTrue(stem.toString().contains(" ____ "));
        ImageAwareSpan[] images = spanned.getSpans(0, stem.length(), ImageAwareSpan.class);
        assertEquals(1, images.length);
        // 'img/q1.png' joined to the TestConfig base URL.
        assertEquals("http://127.0.0.1/res/img/q1.png", images[0].getImageUri());
        TeXSpan[] formulas = spanned.getSpans(0, stem.length(), TeXSpan.class);
        assertEquals(1, formulas.length);
        // The formula is the last element, so its span runs to the end of the text. The text it
        // covers is only a short placeholder.
        assertEquals("f ", stem.subSequence(spanned.getSpanStart(formulas[0]), stem.length()).toString());

        // Shown in a laid-out view, the formula is typeset and takes room on the line.
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // The view is given a size before show, and measuring it at an exact width of 480 builds
        // the Layout whose positions are read below.
        view.layout(0, 0, 480, 800);
        renderer.show(view, stem, false, false);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        float start = view.getLayout().getPrimaryHorizontal(spanned.getSpanStart(formulas[0]));
        float end = view.getLayout().getPrimaryHorizontal(spanned.getSpanEnd(formulas[0]));
        // More than 10 pixels between the span's start and end shows that the typeset formula
        // takes more width than its placeholder text.
        assertTrue(end - start > 10);
    }

    /** Only a formula set smaller to fit its view opens the full-screen viewer when tapped. */
    @Test
    public void aShrunkFormulaOpensTheViewer() {
        RichTextRenderer renderer = RichTextRenderer.getInstance().setConfig(new TestConfig()).initialize();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String wide = "{'type':'formula','text':'a+b+c+d+e+f+g+h+i+j+k+l+m+n+o+p'}";
        // The formula fits at 2000 pixels but not at 120. At each width the first ClickableSpan is
        // tapped.
        for (int width : new int[] {2000, 120}) {
            TextView view = new TextView(activity);
            view.layout(0, 0, width, 400);
            renderer.show(view, renderer.parse(wide), true, false);
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            Spanned text = (Spanned) view.getText();
            text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
        }
        // The first started activity is the viewer, with the formula wrapped in $$ under
        // arg_latex. The null check after it shows that the other tap started nothing.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeXViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("$$a+b+c+d+e+f+g+h+i+j+k+l+m+n+o+p$$", viewer.getStringExtra("arg_latex"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Launching the viewer with that intent shows the formula again as a TeXSpan in its tex
        // view.
        TextView shown = Robolectric.buildActivity(TeXViewerActivity.class, viewer).setup().get()
                .findViewById(R.id.tex);
        assertEquals(1, ((Spanned) shown.getText()).getSpans(0, 1, TeXSpan.class).length);
    }
}
