/*
 * Shows one web page. onCreate reads the title and the URL from the launching intent, makes a
 * fresh WebView the whole content view and loads the URL into it.
 */
package com.galnotra.sdk;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnotra.sdk.base.BaseActivity;

/**
 * The SDK's in-app browser: loads EXTRA_URL in a WebView, with EXTRA_TITLE as the title.
 */
public class BrowserActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps navigation from links inside this WebView rather than
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
