/*
 * Renders a newline element as the platform's line.separator system property.
 */
package com.pelmetor.richtext.render;

import org.json.JSONObject;

public class NewlineElement extends Element {
    public CharSequence renderDefault(JSONObject elementDesc) {
        return System.getProperty("line.separator");
    }
}
