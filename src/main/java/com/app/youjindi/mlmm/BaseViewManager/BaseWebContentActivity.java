/*
 * initView prepares the WebView with JavaScript and DOM storage and routes each finished page to
 * the webLoadingFinish hook. showWebViews loads a URL into it, and back first steps through the
 * page history.
 */
package com.app.youjindi.mlmm.BaseViewManager;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.youjindi.mlmm.R;

/**
 * A screen that shows one H5 page in its WebView.
 */
public class BaseWebContentActivity extends BaseStatusBarActivity {

    public WebView webView;

    @Override
    public void initView(String title) {
        super.initView(title);
        webView = findViewById(R.id.webView_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Setting a WebViewClient also keeps link navigation inside this WebView instead of
        // handing it to a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                webLoadingFinish();
            }
        });
    }

    public void showWebViews(String url) {
        webView.loadUrl(url);
    }

    public void webLoadingFinish() {
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
