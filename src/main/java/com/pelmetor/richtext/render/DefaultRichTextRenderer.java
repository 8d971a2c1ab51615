/*
 * Turns rich text, given as a JSON array or object of typed elements, into one spanned
 * CharSequence and shows it in a TextView. parseText chooses array or object parsing. parseArray
 * first trims and collapses newline elements in place, then renders each element through
 * parseObject, which picks an Element from the handler map by its type and lets an optional
 * ObjectRenderer override it. show() parses String input, waits for layout through
 * DeferredShowListener, binds ViewBinder spans and starts image loads. setConfig() and
 * initialize() must both run before any parsing.
 */
package com.pelmetor.richtext.render;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.pelmetor.richtext.ObjectRenderer;
import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.richtext.ViewBinder;
import com.pelmetor.richtext.span.ImageAwareSpan;
import com.pelmetor.richtext.span.PlaceholderSpan;
import com.pelmetor.tex.LaTeX;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultRichTextRenderer extends RichTextRenderer {
    /**
     * Set on a view by show() while the view's width is zero or less; built once in initialize().
     */
    private CharSequence placeholder;
    /**
     * Element handlers keyed by the JSON "type"; the map is empty until initialize() runs, so
     * parseObject needs initialize() first.
     */
    private Map handlers = new HashMap();

    /**
     * Handler constructors such as TextElement read the config of the shared getInstance()
     * renderer, so that instance needs a config before this runs, even when this renderer is a
     * different object; LaTeX is initialized from this renderer's own config.
     */
    public RichTextRenderer initialize() {
        this.handlers.put("text", new TextElement());
        this.handlers.put("image", new ImageElement());
        this.handlers.put("newline", new NewlineElement());
        this.handlers.put("blank", new BlankElement());
        this.handlers.put("option", new OptionElement());
        this.handlers.put("bracket", new BracketElement());
        this.handlers.put("formula", new FormulaElement());
        this.handlers.put("linespace", new SpaceElement());
        this.handlers.put("drawable", new DrawableElement());
        this.handlers.put("textquote", new QuoteElement());
        this.handlers.put("default", new JsonStringElement());
        // The placeholder's first character carries a PlaceholderSpan.
        SpannableString placeholderShadow = new SpannableString("example-corp");
        placeholderShadow.setSpan(new PlaceholderSpan(), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.placeholder = placeholderShadow;
        if (!LaTeX.instance().isInitialized()) {
            LaTeX.instance().init(getConfig().getContext());
        }
        return this;
    }

    /**
     * Initializes the shared LaTeX instance on first use, whether or not initialize() has run.
     */
    public LaTeX getLaTeX() {
        if (!LaTeX.instance().isInitialized()) {
            LaTeX.instance().init(getConfig().getContext());
        }
        return LaTeX.instance();
    }

    public void show(TextView view, CharSequence text) {
        show(view, text, null);
    }

    public void show(TextView view, CharSequence text, ObjectRenderer renderer) {
        show(view, text, true, true, renderer);
    }

    /**
     * DeferredShowListener re-enters here, and it passes no custom renderer.
     */
    public void show(TextView view, CharSequence text, boolean clickable, boolean interactiveImages) {
        show(view, text, clickable, interactiveImages, null);
    }

    /**
     * LinkMovementMethod is set only if the text is clickable and the view has no movement method
     * yet; any existing one is removed when the text is not clickable. Only an exact String is
     * parsed, and spanned input is shown as it is, so text that is already parsed is not parsed
     * again. A null view makes the call do nothing.
     */
    public void show(TextView view, CharSequence text, boolean clickable, boolean interactiveImages, ObjectRenderer renderer) {
        if (view != null) {
            if (clickable && view.getMovementMethod() == null) {
                view.setMovementMethod(LinkMovementMethod.getInstance());
            }
            if (!clickable && view.getMovementMethod() != null) {
                view.setMovementMethod(null);
            }
            if (TextUtils.isEmpty(text)) {
                text = "";
            } else if (text.getClass() == String.class) {
                text = parseText((String) text, renderer);
            }
            // Not laid out yet: show a placeholder and render again before the first draw
            if (view.getWidth() <= 0) {
                // The listener receives the already parsed text, so its second pass does not need
                // the renderer.
                view.getViewTreeObserver().addOnPreDrawListener(new DeferredShowListener(this, view, text, clickable, interactiveImages));
                view.setText(this.placeholder);
                return;
            }
            ViewBinder[] binders;
            // ViewBinder spans receive the view before setText is called.
            if (text instanceof Spanned) {
                binders = ((Spanned) text).getSpans(0, text.length(), ViewBinder.class);
                if (binders != null && binders.length > 0) {
                    for (ViewBinder binder : binders) {
                        binder.bindView(view);
                    }
                }
            }
            view.setText(text);
            // Images load only when the text is clickable; interactiveImages is passed to each
            // span's setClickable, and the span itself is the ImageLoader's display target.
            if (clickable && (text instanceof Spanned)) {
                ImageAwareSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ImageAwareSpan.class);
                if (spans != null && spans.length > 0) {
                    for (ImageAwareSpan span : spans) {
                        span.setClickable(interactiveImages);
                        getConfig().getImageLoader().displayImage(span.getImageUri(), span);
                    }
                }
            }
        }
    }

    /**
     * Returns null, not an empty string, for a null or empty list.
     */
    public CharSequence join(CharSequence... list) {
        return joinWithRenderer(null, list);
    }

    /**
     * Skips null items, parses exact-String items with the renderer and appends spanned items as
     * they are; for example, ("a", null, "b") gives "ab".
     */
    public CharSequence joinWithRenderer(ObjectRenderer renderer, CharSequence... list) {
        SpannableStringBuilder sb = null;
        if (list != null && list.length > 0) {
            sb = new SpannableStringBuilder();
            for (CharSequence item : list) {
                if (item != null) {
                    if (item.getClass() == String.class) {
                        item = parseText((String) item, renderer);
                    }
                    sb.append(item);
                }
            }
        }
        return sb;
    }

    public CharSequence parse(String richText) {
        return parseText(richText, null);
    }

    /**
     * Only the first and last characters decide, with no trimming: "[...]" goes to parseArray and
     * "{...}" to parseObject. Anything else, such as " [1]" with a leading space, is returned
     * unchanged, and so is malformed JSON; null gives an empty string.
     */
    public CharSequence parseText(String richText, ObjectRenderer renderer) {
        if (richText == null) {
            return "";
        }
        if (richText.startsWith("[") && richText.endsWith("]")) {
            try {
                return parseArray(new JSONArray(richText), renderer);
            } catch (JSONException e) {
                return richText;
            }
        } else if (richText.startsWith("{") && richText.endsWith("}")) {
            try {
                return parseObject(new JSONObject(richText), renderer);
            } catch (JSONException e) {
                return richText;
            }
        } else {
            return richText;
        }
    }

    /**
     * Mutates the given array by nulling newline elements, and skips any entry that is not a JSON
     * object. A null or empty array gives an empty string.
     */
    public CharSequence parseArray(JSONArray richTextDoc, ObjectRenderer renderer) {
        if (richTextDoc == null || richTextDoc.length() <= 0) {
            return "";
        }
        trimNewlines(richTextDoc);
        collapseNewlines(richTextDoc);
        SpannableStringBuilder accu = new SpannableStringBuilder();
        int count = richTextDoc.length();
        // Starts true so that a formula at the very start also drops its leading space.
        boolean lastElementIsFormula = true;
        for (int i = 0; i < count; i++) {
            JSONObject elementDesc = richTextDoc.optJSONObject(i);
            if (elementDesc != null) {
                CharSequence fragment = parseObject(elementDesc, renderer);
                String type = elementDesc.optString("type", "default");
                boolean currentElementIsFormula = type.equals("formula");
                // A formula needs no leading space at the start or after a formula, image or line break
                if (lastElementIsFormula && (currentElementIsFormula || type.equals("formula"))) {
                    // Example: [formula, formula] gives "f f " rather than " f  f ".
                    SpannableStringBuilder spaces = new SpannableStringBuilder(fragment);
                    if (fragment.length() > 0 && fragment.charAt(0) == ' ') {
                        spaces.delete(0, 1);
                    }
                    fragment = spaces;
                }
                // Also true after an empty fragment, tested with String.equals, so only an empty
                // String counts, like the "" that text elements return for blank text. The raw
                // "type" is used here, so a placeholder whose subtype is formula is not treated as
                // a formula.
                lastElementIsFormula = currentElementIsFormula || type.equals("formula") || type.equals("image") || type.equals("newline") || "".equals(fragment);
                accu.append(fragment);
            }
        }
        return accu;
    }

    /**
     * "placeholder" elements are rendered by their "subtype"; a missing or unregistered type uses
     * the "default" handler, which prints the element's JSON.
     */
    public CharSequence parseObject(JSONObject elementDesc, ObjectRenderer renderer) {
        String type = elementDesc.optString("type", "default");
        if ("placeholder".equals(type)) {
            type = elementDesc.optString("subtype", "default");
        }
        Element handler = (Element) this.handlers.get(type);
        if (handler == null) {
            handler = (Element) this.handlers.get("default");
        }
        return handler.render(elementDesc, renderer);
    }

    // Removes leading and trailing newline elements
    public static void trimNewlines(JSONArray richTextDoc) {
        // Non-object slots are passed over, and each scan stops at the first non-newline object;
        // put(i, null) overwrites in place, so the array's length never changes.
        for (int i = 0; i < richTextDoc.length(); i++) {
            JSONObject elementDesc = richTextDoc.optJSONObject(i);
            if (elementDesc != null) {
                if (!elementDesc.optString("type", "default").equals("newline")) {
                    break;
                }
                try {
                    richTextDoc.put(i, null);
                } catch (JSONException e) {
                }
            }
        }
        // Same scan, run from the end of the array.
        for (int i = richTextDoc.length() - 1; i >= 0; i--) {
            JSONObject elementDesc = richTextDoc.optJSONObject(i);
            if (elementDesc != null) {
                if (!elementDesc.optString("type", "default").equals("newline")) {
                    return;
                }
                try {
                    richTextDoc.put(i, null);
                } catch (JSONException e) {
                }
            }
        }
    }

    // Keeps at most two consecutive newline elements
    public static void collapseNewlines(JSONArray richTextDoc) {
        // After two consecutive newline objects, each further newline that follows them directly
        // is nulled: [newline, newline, newline, newline, text] keeps the first two. Reading count
        // once is enough because nulling keeps the length.
        int i = 0;
        int count = richTextDoc.length();
        while (true) {
            i = nextNonNullIndex(richTextDoc, i);
            if (i < count) {
                JSONObject elementDesc = richTextDoc.optJSONObject(i);
                if (elementDesc.optString("type", "default").equals("newline")) {
                    i = nextNonNullIndex(richTextDoc, i + 1);
                    if (i >= count) {
                        return;
                    }
                    elementDesc = richTextDoc.optJSONObject(i);
                    if (elementDesc.optString("type", "default").equals("newline")) {
                        i = nextNonNullIndex(richTextDoc, i + 1);
                        if (i >= count) {
                            return;
                        }
                        elementDesc = richTextDoc.optJSONObject(i);
                        String typeId = elementDesc.optString("type", "default");
                        while (typeId.equals("newline")) {
                            try {
                                richTextDoc.put(i, null);
                            } catch (JSONException e) {
                            }
                            i = nextNonNullIndex(richTextDoc, i + 1);
                            if (i >= count) {
                                return;
                            }
                            typeId = richTextDoc.optJSONObject(i).optString("type", "default");
                        }
                    }
                }
                // Slot i holds a non-newline object at this point, so the loop steps past it.
                i++;
            } else {
                return;
            }
        }
    }

    /**
     * Returns start if that slot holds an object, otherwise the next index that does, or
     * array.length() when none does.
     */
    private static int nextNonNullIndex(JSONArray array, int start) {
        JSONObject candidate = array.optJSONObject(start);
        int finish = array.length();
        while (candidate == null && start < finish) {
            start++;
            candidate = array.optJSONObject(start);
        }
        return start;
    }
}
