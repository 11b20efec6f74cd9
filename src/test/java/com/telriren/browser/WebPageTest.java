/*
 * Checks one tab: its WebPageFragment, its WebView, the address bar in the action bar and the two
 * web clients. Each test starts MainActivity on a single tab and drives it through the bar, the
 * clients' callbacks, a long press, pull to refresh or the tabs button. Results are read from the
 * WebView's shadow and from the views shown.
 */
package com.telriren.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /** MainActivity started on a new tab, as the open_browser_with setting "1" does. */
    private MainActivity activity;
    /**
     * The tab shown at launch and its WebView. Tests that open other tabs compare against these.
     */
    private WebPageFragment tab;
    private WebView webview;

    @Before
    public void openTab() {
        // "1" makes the launch show a WebPageFragment, which the cast below needs.
        App.prefs().edit().putString("open_browser_with", "1").commit();
        activity = App.launch();
        tab = (WebPageFragment) App.shown(activity);
        webview = tab.getWebview();
    }

    private EditText address() {
        // The bar's views are looked up again on each call because showing a tab can replace them.
        return App.bar(activity, R.id.page_url);
    }

    private void enter(String text) {
        address().setText(text);
        // Only the ACTION_DOWN of Enter is dispatched, and that is enough to start loading.
        address().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void addressBarLoadsTheNormalizedAddressWithTheHostInBold() {
        enter("Example.com/Path");
        assertEquals("http://Example.com/Path", webview.getUrl());
        Spanned shown = (Spanned) address().getText();
        assertEquals("http://Example.com/Path", shown.toString());
        // Only the host, "Example.com", is in bold in the address bar.
        StyleSpan bold = shown.getSpans(0, shown.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("Example.com", shown.subSequence(shown.getSpanStart(bold), shown.getSpanEnd(bold)).toString());

        // An http address is loaded as https, with the path and query unchanged.
        enter("http://x.org/Path?Q=A");
        assertEquals("https://x.org/Path?Q=A", webview.getUrl());
        assertEquals("https://x.org/Path?Q=A", address().getText().toString());
    }

    @Test
    public void pageEventsReachTheAddressBarAndTheTabList() {
        // The clients installed by the tab are taken from the shadow so that their callbacks can
        // be called in the order a real load would call them.
        WebViewClient client = shadowOf(webview).getWebViewClient();
        WebChromeClient chrome = shadowOf(webview).getWebChromeClient();
        ImageView loading = App.bar(activity, R.id.progressbar);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeContainer);
        // Refreshing is set on first so that onPageFinished has to clear it.
        swipe.setRefreshing(true);
        Bitmap icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);

        String url = "https://www.example.com/a";
        webview.loadUrl(url);
        client.onPageStarted(webview, url, null);
        // A progress of 40, below 100, keeps the loading bar visible. The page finishing and a
        // progress of 100 hide it.
        chrome.onProgressChanged(webview, 40);
        assertEquals(View.VISIBLE, loading.getVisibility());
        client.onPageFinished(webview, url);
        chrome.onProgressChanged(webview, 100);
        chrome.onReceivedTitle(webview, "Example A");
        chrome.onReceivedIcon(webview, icon);
        assertEquals(View.GONE, loading.getVisibility());
        assertFalse(swipe.isRefreshing());
        assertEquals(url, address().getText().toString());

        activity.changeTabFragment(new TabPageFragment());
        App.idle();
        RecyclerView sections = activity.findViewById(R.id.tabslist);
        View section = sections.getChildAt(0);
        assertEquals("example.com", ((TextView) section.findViewById(R.id.domainname)).getText().toString());
        assertEquals("Example A", ((TextView) section.findViewById(R.id.tabtitle)).getText().toString());
        BitmapDrawable favicon = (BitmapDrawable) ((ImageView) section.findViewById(R.id.favicon)).getDrawable();
        assertSame(icon, favicon.getBitmap());

        // A port that is not a number gives the domain "about:blank".
        tab.setDomainFromUrl("example.com:port");
        assertEquals("about:blank", tab.getDomain());
    }

    @Test
    public void newWindowRequestOpensTheLinkInANewTab() {
        WebChromeClient chrome = shadowOf(webview).getWebChromeClient();
        // onCreateWindow takes the link from the hit test result, so one is set first.
        shadowOf(webview).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://b.org/"));
        // The message can be null because onCreateWindow does not read it.
        chrome.onCreateWindow(webview, false, true, null);
        App.idle();
        // The new tab goes to index 0 with the link as its starturl. With always_go_opened_tab
        // unset, the first tab stays shown.
        assertEquals(2, activity.getPageTabs().size());
        assertEquals("https://b.org/", activity.getPageTabs().get(0).starturl);
        assertSame(tab, App.shown(activity));

        // With the switch on, the new tab is shown and loads the link.
        App.prefs().edit().putBoolean("always_go_opened_tab", true).commit();
        chrome.onCreateWindow(webview, false, true, null);
        App.idle();
        assertSame(activity.getPageTabs().get(0), App.shown(activity));
        assertEquals("https://b.org/", activity.getPageTabs().get(0).getWebview().getUrl());
    }

    @Test
    public void longPressOnALinkOpensItInAShownTab() {
        shadowOf(webview).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://link.org/"));
        // Robolectric's WebView has no engine to report the press; the WebView's listener is
        // called as the engine would call it.
        shadowOf(webview).getOnLongClickListener().onLongClick(webview);
        // With always_go_opened_tab unset, a long press still shows the new tab at once, loaded
        // with the link.
        App.idle();
        WebPageFragment opened = (WebPageFragment) App.shown(activity);
        assertNotSame(tab, opened);
        assertEquals("https://link.org/", opened.getWebview().getUrl());
    }

    @Test
    public void pullingDownReloadsWithTheJavaScriptSettings() throws Exception {
        App.prefs().edit().putBoolean("enable_javascript", false).commit();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeContainer);
        // A pull gesture ends in an animation that Robolectric does not run; the layout's own
        // listener is called as the animation's end calls it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The listener is a private field of SwipeRefreshLayout, named mListener, so it is read
        // through reflection.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh reloads exactly once and leaves JavaScript off, as the stored
        // enable_javascript says.
        assertEquals(1, shadowOf(webview).getReloadInvocations());
        assertFalse(webview.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void tabsButtonTakesASquareThumbnailAndShowsTheTabList() {
        // The bounds that a laid-out screen gives the page.
        webview.setLeft(0);
        // These bounds are set by hand to give the page a size of 320 by 400.
        webview.setTop(0);
        webview.setRight(320);
        webview.setBottom(400);
        // From a 320 by 400 page, the tabs button stores a 320 by 320 background, a square whose
        // side equals the width, and then shows the tab list.
        App.bar(activity, R.id.tabsbutton).performClick();
        App.idle();
        assertEquals(320, tab.getBackground().getWidth());
        assertEquals(320, tab.getBackground().getHeight());
        assertTrue(App.shown(activity) instanceof TabPageFragment);
    }
}
