/*
 * Caller-supplied rendering of one JSON element; a null result makes Element use its default
 * rendering instead.
 */
package com.pelmetor.richtext;

import org.json.JSONObject;

public interface ObjectRenderer {
    CharSequence render(JSONObject elementDesc);
}
