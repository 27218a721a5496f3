package com.nordanix.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the in-app web view instead of handing them to a browser.
 */
public class WebViewClientImpl extends WebViewClient
{
    private GluWebView webView;

    public WebViewClientImpl(GluWebView webView)
    {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        webView.loadUrl(url);
        // Every URL is loaded through the stored GluWebView, not the view passed in; true marks
        // the load as handled.
        return true;
    }
}
