/*
 * Renders any blank element as a fixed underscored gap, ignoring its fields and its index.
 */
package com.pelmetor.richtext.render;

import org.json.JSONObject;

public class BlankElement extends IndexedElement {
    public CharSequence renderDefault(JSONObject elementDesc) {
        return " ____ ";
    }
}
