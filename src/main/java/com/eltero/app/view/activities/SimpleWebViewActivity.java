/*
 * Starts the web screen with a title extra and sets that title on the bar before the parent loads
 * the url.
 */
package com.eltero.app.view.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A WebViewActivity whose top bar shows the page's title.
 */
public class SimpleWebViewActivity extends WebViewActivity {

    public static void start(Context context, String title, String url) {
        context.startActivity(new Intent(context, SimpleWebViewActivity.class)
                .putExtra("title", title)
                .putExtra("url", url));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // topBar already exists here because BaseActivity runs initView before initData.
        topBar.setTitle(getIntent().getStringExtra("title"));
        super.initData(savedInstanceState);
    }
}
