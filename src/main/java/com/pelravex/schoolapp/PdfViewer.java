/*
 * Shows a document in a full-screen WebView, loading the address passed in the "pdftext" extra
 * with JavaScript turned on.
 */
package com.pelravex.schoolapp;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the document whose address is the "pdftext" extra.
 */
public class PdfViewer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps pages the document links to inside this view instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("pdftext"));
    }
}
