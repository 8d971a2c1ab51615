/*
 * Wraps a course record held as JSON properties and reads each field on demand. The cover and
 * detail links pass through UrlUtils.toResourceUrl before they are returned, and the other fields
 * come back as stored.
 */
package com.pelmetor.udacet.payment;

import com.pelmetor.udacet.model.JsonModel;
import com.pelmetor.udacet.util.UrlUtils;

public class Course extends JsonModel {

    public Course() {
        super();
    }

    public int getId() {
        return getInt("id");
    }

    public String getCoverUrl() {
        return UrlUtils.toResourceUrl(getString("cover"));
    }

    public String getTitle() {
        return getString("title");
    }

    public String getDescription() {
        return getString("description");
    }

    public float getPrice() {
        return getFloat("price");
    }

    public String getDetailUrl() {
        return UrlUtils.toResourceUrl(getString("detail_url"));
    }
    
    public int getDescType() {
        return getInt("desc_type");
    }
    public int getStatus() {
        return getInt("status");
    }
    
    /**
     * Two separate groups of codes reuse the values 1 and 2, so compare a value only with
     * constants from the same group.
     */
    public static int TYPE_SINGLE = 1;
    public static int TYPE_MULTIPLE = 2;

    public static int TYPE_UNKNOWN = 0;
    public static int TYPE_BLANK = 1;
    public static int TYPE_ESSAY = 2;
    public static int TYPE_DEFAULT = 3;
}
