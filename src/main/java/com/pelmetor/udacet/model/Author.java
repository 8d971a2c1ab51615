/*
 * Wraps a user JSON object and reads its username string from it.
 */
package com.pelmetor.udacet.model;

import org.json.JSONObject;

public class Author extends JsonModel {
    
    public Author(JSONObject props) {
        setProps(props);
    }

    public String getUsername() {
        return getString("username");
    }
}
