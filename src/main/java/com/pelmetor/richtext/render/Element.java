/*
 * Base class for element handlers: render tries the caller's ObjectRenderer first and falls back
 * to renderDefault when there is none or it returns null; any non-null result, even an empty one,
 * is used as it is.
 */
package com.pelmetor.richtext.render;

import com.pelmetor.richtext.ObjectRenderer;

import org.json.JSONObject;

public abstract class Element {
    public abstract CharSequence renderDefault(JSONObject elementDesc);

    public CharSequence render(JSONObject elementDesc, ObjectRenderer renderer) {
        if (renderer == null) {
            return renderDefault(elementDesc);
        }
        CharSequence result = renderer.render(elementDesc);
        if (result == null) {
            return renderDefault(elementDesc);
        }
        return result;
    }
}
