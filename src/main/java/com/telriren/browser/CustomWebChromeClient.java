package com.telriren.browser;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Title, icon and progress of one tab's page, and its requests for new windows, which open as
 * new tabs.
 */
public class CustomWebChromeClient extends WebChromeClient {
    private WebPageFragment fragment;

    public CustomWebChromeClient(WebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        fragment.setTitle(title);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        fragment.setFavicon(new BitmapDrawable(view.getResources(), icon));
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        fragment.getLoadingbar().setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }

    /**
     * The link that asked for the window is the hit test's; it opens in a new tab, which is shown
     * when "always_go_opened_tab" is on. No WebView is handed back, so false is returned.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        fragment.getMainactivity().newTab(false, view.getHitTestResult().getExtra());
        return false;
    }
}
