package com.eltero.app.data.bean;

/**
 * The about-us answer for one app.
 */
public class CheckBean {

    private String content;

    public String getContent() {
        return content;
    }
}
