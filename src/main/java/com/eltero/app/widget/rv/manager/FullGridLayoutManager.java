package com.eltero.app.widget.rv.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that lays out every row, for lists inside a scrolling parent with nested scrolling off:
 * the support library's wrap_content measuring gives it the height of all its rows.
 */
public class FullGridLayoutManager extends GridLayoutManager {

    public FullGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
