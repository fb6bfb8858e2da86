/*
 * Holds one goods entry's fields as the strings received; prices are read as numbers only in
 * compareTo.
 */
package com.eltero.app.data.bean;

/**
 * Ordered by the price paid (yh_price) as a number, lowest first.
 */
public class GoodsBean implements Comparable<GoodsBean> {

    private String title;
    private String picurl;
    private String price;
    private String juan_price;
    private String yh_price;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getPrice() {
        return price;
    }

    public String getJuan_price() {
        return juan_price;
    }

    public String getYh_price() {
        return yh_price;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int compareTo(GoodsBean o) {
        // Both prices are parsed on every comparison: "9.9" against "12" gives a negative result,
        // so 9.9 sorts first. A non-numeric yh_price throws NumberFormatException and a null one
        // throws NullPointerException.
        return Double.compare(Double.parseDouble(yh_price), Double.parseDouble(o.yh_price));
    }
}
