/*
 * Web screen: initView enables JavaScript and sets a WebViewClient, initData loads the url extra,
 * and onBackPressed walks back through the page history before closing. topBar is protected so
 * that SimpleWebViewActivity can title it.
 */
package com.eltero.app.view.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltero.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

/**
 * Opens the extra "url" with JavaScript on, following links inside it; back goes back in the
 * page's history first.
 */
public class WebViewActivity extends BaseActivity {

    protected QMUITopBar topBar;
    private WebView webView;

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        webView = findViewById(R.id.webView);

        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed so the bar's back button also steps back in the
                // page history first.
                onBackPressed();
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this WebView instead of being handed to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_web_view;
    }
}
