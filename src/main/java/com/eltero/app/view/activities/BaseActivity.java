/*
 * Fixes the start-up order of every screen: onCreate inflates layoutId, then calls initView, then
 * initData with the saved state.
 */
package com.eltero.app.view.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, since findViewById finds nothing until the layout is set.
        setContentView(layoutId());
        // Same order as BaseFragment: views first, then the data that fills them.
        initView();
        initData(savedInstanceState);
    }

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract int layoutId();
}
