/*
 * Read-only holder of one list entry's fields, all strings with getters only; because it is
 * Serializable, an instance can travel in an Intent extra or a Bundle.
 */
package com.eltero.app.data.bean;

import java.io.Serializable;

public class QuanBean implements Serializable {

    private String id;
    private String title;
    private String sub_title;
    private String brand_name;
    private String picurl;
    private String views;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getViews() {
        return views;
    }
}
