/*
 * Row holder whose getters look views up by id in the row each time they are called; nothing is
 * cached, so a helper can be asked for any id in the inflated layout.
 */
package com.eltero.app.view.adapter.quickadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The row's holder: finds the row's views by id.
 */
public class BaseAdapterHelper extends RecyclerView.ViewHolder {

    public BaseAdapterHelper(View itemView) {
        super(itemView);
    }

    public ImageView getImageView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public TextView getTextView(int viewId) {
        return itemView.findViewById(viewId);
    }
}
