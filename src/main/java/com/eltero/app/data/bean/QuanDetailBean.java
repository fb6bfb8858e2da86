/*
 * Read-only holder of one entry's detail fields as strings; start_time and end_time stay unparsed
 * text, and content carries markup that must be rendered rather than shown as plain text.
 */
package com.eltero.app.data.bean;

public class QuanDetailBean {

    private String title;
    private String picurl;
    private String url;
    private String description;
    private String start_time;
    private String end_time;
    /**
     * HTML.
     */
    private String content;

    public String getTitle() {
        return title;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getContent() {
        return content;
    }
}
