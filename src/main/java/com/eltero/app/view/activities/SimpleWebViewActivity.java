package com.eltero.app.view.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltero.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

/**
 * Shows one page under a top bar with its title; links open inside it.
 */
public class SimpleWebViewActivity extends BaseActivity {

    private QMUITopBar topBar;
    private WebView webView;

    public static void start(Context context, String title, String url) {
        context.startActivity(new Intent(context, SimpleWebViewActivity.class)
                .putExtra("title", title)
                .putExtra("url", url));
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        webView = findViewById(R.id.webView);

        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topBar.setTitle(getIntent().getStringExtra("title"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_web_view;
    }
}
