/*
 * Fallback handler registered as "default": it renders the element as its JSON text.
 */
package com.pelmetor.richtext.render;

import org.json.JSONObject;

public class JsonStringElement extends Element {
    public CharSequence renderDefault(JSONObject elementDesc) {
        return elementDesc.toString();
    }
}
