/*
 * Holds a course category parsed from JSON. The kind name comes from the properties, the name is a
 * plain field set by setName, and the courses are built from the data array the first time they
 * are requested.
 */
package com.pelmetor.udacet.payment;

import com.pelmetor.udacet.model.JsonModel;

import java.util.List;

import org.json.JSONObject;

public class CourseCategory extends JsonModel {
    public static CourseCategory fromJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        return new CourseCategory(jsonObject);
    }
    public CourseCategory() {
        super();
    }

    public CourseCategory(JSONObject jsonObject) {
        setProps(jsonObject);
    }

    public String getName() {
        return name;
    }

    public String getKindName() {
        return getString("kind_name");
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The list is parsed once and cached, so later calls return the same list even if the
     * properties change.
     */
    public List getCourses() {
        if (courses == null) {
            courses = getList("data", Course.class);
        }
        return courses;
    }

    private String name;
    private List courses=null;
}
