/*
 * Shows one web page inside the app. The caller passes the address and the screen title as the
 * "url" and "title" intent extras. onCreate displays the title and then sets up the WebView, which
 * has JavaScript and DOM storage turned on. A progress bar follows loading and is hidden at 100%.
 * Links the user taps open in this same WebView.
 */
package com.example.funrunpassenger.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.example.funrunpassenger.R;

public class WebActivity extends BaseBackActivity {

    private WebView webView;
    private String url;
    private ProgressBar progressBar;
    private String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        // Either extra can be null if the caller left it out; initWebView checks the url before
        // loading.
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        showTitle(title);
        initWebView();

    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.web_progressbar);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The window progress runs from 0 to 10000 while WebView reports 0 to 100, so 50%
                // becomes 5000.
                WebActivity.this.setProgress(progress * 100);
                progressBar.setProgress(progress);
                // Nothing here makes the bar visible again, so it stays hidden for any later page.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, progress);
            }
        });
        //打开网页时不调用系统浏览器， 而是在本WebView中显示：
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the link in this view and returns true, which tells WebView the navigation
                // has been handled, so no external browser opens.
                view.loadUrl(url);
                return true;
            }
        });

        // With a null or empty url nothing is loaded, and the page stays blank.
        if (url != null && !url.equals(""))
            webView.loadUrl(url);
    }
}
