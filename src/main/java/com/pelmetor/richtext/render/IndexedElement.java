/*
 * Base class for elements that carry an "index" field, read as an int that defaults to 0.
 */
package com.pelmetor.richtext.render;

import org.json.JSONObject;

public abstract class IndexedElement extends Element {
    public int getIndex(JSONObject elementDesc) {
        return elementDesc.optInt("index");
    }
}
