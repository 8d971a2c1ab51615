/*
 * Base class for models whose state is one JSONObject, read on demand. Subclasses or the parseList
 * factory supply the object through setProps, and typed getters read keys with opt-style calls
 * that return defaults instead of throwing. putValue and putModel write into the same object,
 * creating it if none was set, and toJsonString serialises it. getList and getStringList turn
 * nested arrays into lists.
 */
package com.pelmetor.udacet.model;

import com.pelmetor.udacet.util.AppUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonModel {
    private JSONObject props;

    /**
     * Returns null, not an empty list, when the array is null or empty. Entries that are not
     * objects are skipped, so [{..}, 5, {..}] yields two models. The class needs a public
     * no-argument constructor, and any reflection failure is rethrown as a RuntimeException.
     */
    public static List parseList(JSONArray array, Class clazz) {
        List list = null;
        if (array != null && array.length() > 0) {
            list = new LinkedList();
            try {
                for (int i = 0, size = array.length(); i < size; ++i) {
                    JSONObject item = array.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    JsonModel model = (JsonModel) clazz.newInstance();
                    model.setProps(item);
                    list.add(model);
                }
            } catch (Exception e) {
                throw new RuntimeException("object create failed", e);
            }
        }
        return list;
    }

    protected void setProps(JSONObject props) {
        this.props = props;
    }

    public JSONObject getProps() {
        if (props == null) {
            throw new RuntimeException("props not set");
        }
        return props;
    }

    public int getInt(String name) {
        return getInt(name, 0);
    }

    /**
     * Returns defaultValue when the key is absent or cannot be converted to an int, following
     * JSONObject.optInt.
     */
    public int getInt(String name, int defaultValue) {
        if (props == null) {
            throw new RuntimeException("props not set");
        }
        return props.optInt(name, defaultValue);
    }

    public long getLong(String name, long defaultValue) {
        return props.optLong(name, defaultValue);
    }

    public long getLong(String name) {
        return getLong(name, 0);
    }


    public float getFloat(String name) {
        return (float)props.optDouble(name);
    }

    public String getString(String name) {
        return AppUtils.optStringOrNull(props, name);
    }

    public boolean getBoolean(String name) {
        return props.optBoolean(name);
    }

    public JSONArray getJsonArray(String name) {
        return props.optJSONArray(name);
    }

    public JSONObject getJsonObject(String name) {
        return props.optJSONObject(name);
    }

    public boolean hasKey(String name) {
        return props.has(name);
    }

    /**
     * putOpt stores nothing when the value is null, so this call cannot clear an existing key.
     */
    public void putValue(String name, Object value) {
        if (props == null) {
            props = new JSONObject();
        }
        try {
            props.putOpt(name, value);
        } catch (JSONException e) {
            // Silently ignore;
        }
    }

    /**
     * Stores the other model's props under key; getProps throws if that model has none.
     */
    public void putModel(String key, JsonModel model) {
        if (model != null) {
            this.putValue(key, model.getProps());
        }
    }


    /**
     * Returns null for a missing or empty array; if reading an element fails, the strings read so
     * far are returned.
     */
    protected List getStringList(String key) {
        JSONArray array = getJsonArray(key);
        List list = null;
        if (array != null && array.length() > 0) {
            list = new LinkedList();
            try {
                for (int i = 0; i < array.length(); ++i) {
                    list.add(array.getString(i));
                }
            } catch (JSONException e) {
                // Silently ignore
            }
        }
        return list;
    }

    protected List getList(String key, Class clazz) {
        JSONArray array = getJsonArray(key);
        return parseList(array, clazz);
    }

    /**
     * A model with no props serialises as an empty object instead of throwing.
     */
    public String toJsonString() {
        return props == null ? "{}" : props.toString();
    }
}
