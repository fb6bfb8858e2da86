package com.eltero.app.data.bean;

import java.util.List;

/**
 * The whole body of the search answer.
 */
public class SearchResultBean {

    private List<GoodsBean> data;

    public List<GoodsBean> getData() {
        return data;
    }
}
