package com.telriren.browser;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page load events of one tab. Links load in the tab's own WebView, as WebViewClient does by
 * default. The action bar views are fetched from the fragment at each call, since they change
 * whenever the tab is shown again.
 */
public class CustomWebViewClient extends WebViewClient {
    private WebPageFragment fragment;

    public CustomWebViewClient(WebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        fragment.getLoadingbar().setVisibility(View.VISIBLE);
        fragment.getPage_url().setText(url);
        fragment.formatEdittext();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.getLoadingbar().setVisibility(View.GONE);
        fragment.getSwipeLayout().setRefreshing(false);
        fragment.getPage_url().setText(url);
        fragment.formatEdittext();
        fragment.setTitle(view.getTitle());
        fragment.setDomainFromUrl(url);
    }
}
