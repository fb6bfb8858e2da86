/*
 * Holds an id, a name and a logo as strings, with getters only.
 */
package com.eltero.app.data.bean;

public class QuanTypeBean {

    private String id;
    private String name;
    private String logo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
