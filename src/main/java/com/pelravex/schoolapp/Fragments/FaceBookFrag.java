/*
 * Builds its whole view as a JavaScript-enabled WebView that loads pageUrl(). A subclass changes
 * only the address, as YoutubeFrag does.
 */
package com.pelravex.schoolapp.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelravex.schoolapp.util.CommomData;

/**
 * Shows the school's Facebook page in a WebView.
 */
public class FaceBookFrag extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(pageUrl());
        return webView;
    }

    protected String pageUrl() {
        return CommomData.FaceBook_Path;
    }
}
