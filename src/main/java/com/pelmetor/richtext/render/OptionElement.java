/*
 * Renders an option as a numbered gap, so index 3 gives " __3__ "; an index of 0 or less gives the
 * unnumbered gap.
 */
package com.pelmetor.richtext.render;

import org.json.JSONObject;

public class OptionElement extends IndexedElement {
    public CharSequence renderDefault(JSONObject elementDesc) {
        int index = getIndex(elementDesc);
        if (index <= 0) {
            return " ____ ";
        }
        return " __" + index + "__ ";
    }
}
