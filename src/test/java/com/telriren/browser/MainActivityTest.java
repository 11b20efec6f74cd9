/*
 * Checks MainActivity under Robolectric: which screen a launch shows, how new tabs are opened,
 * that the tabs survive a configuration change, and what the back key does. Tests set the
 * open_browser_with, open_new_tab_with and homepage preferences, relaunch, and then inspect the
 * fragment in main_frame and the list from getPageTabs.
 */
package com.telriren.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheTabListOrANewTab() {
        // Default preferences start on the tab list with no tabs, so the empty-list indicator is
        // visible.
        MainActivity activity = App.launch();
        assertTrue(App.shown(activity) instanceof TabPageFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notabindicator).getVisibility());

        // Any open_browser_with value other than "1", here "7", still starts on the tab list.
        App.prefs().edit().putString("open_browser_with", "7").commit();
        assertTrue(App.shown(App.launch()) instanceof TabPageFragment);

        // With "1" exactly one tab is created, and that tab is the fragment shown.
        App.prefs().edit().putString("open_browser_with", "1").commit();
        activity = App.launch();
        assertEquals(1, activity.getPageTabs().size());
        assertSame(activity.getPageTabs().get(0), App.shown(activity));
    }

    @Test
    public void newTabIsEmptyOrLoadsTheHomepage() {
        MainActivity activity = App.launch();
        // The bar's add button, with open_new_tab_with unset, opens a tab that has no url loaded.
        App.bar(activity, R.id.addtabbutton).performClick();
        App.idle();
        WebPageFragment empty = (WebPageFragment) App.shown(activity);
        assertNull(empty.getWebview().getUrl());

        // With the homepage choice, the menu's new tab loads the homepage. The new tab goes to
        // index 0, so getPageTabs lists the newest tab first, and the earlier empty tab is still
        // there, which makes two.
        App.prefs().edit().putString("open_new_tab_with", "1").putString("homepage", "https://home.example/").commit();
        shadowOf(activity).clickMenuItem(R.id.new_tab);
        App.idle();
        WebPageFragment home = (WebPageFragment) App.shown(activity);
        assertEquals("https://home.example/", home.getWebview().getUrl());
        assertSame(home, activity.getPageTabs().get(0));
        assertEquals(2, activity.getPageTabs().size());
    }

    @Test
    public void turningTheScreenKeepsTheOpenTabs() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Passing true shows the tab at once, which the assertSame after the rotation relies on.
        WebPageFragment tab = activity.newTab(true, "https://a.org/");
        App.idle();
        // Swapping width and height imitates turning the device to landscape.
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = turned.screenHeightDp;
        turned.screenHeightDp = activity.getResources().getConfiguration().screenWidthDp;
        controller.configurationChange(turned);
        // The controller still holds the same instance, so the activity handled the change without
        // being recreated and its tab list and shown tab are kept.
        assertSame(activity, controller.get());
        assertEquals(1, activity.getPageTabs().size());
        assertSame(tab, App.shown(activity));
    }

    @Test
    public void backKeyGoesBackInTheTabOrToTheOldestTabOrCloses() {
        MainActivity activity = App.launch();
        // On the tab list with no tabs, back finishes the activity.
        back(activity);
        assertTrue(activity.isFinishing());

        activity = App.launch();
        // Tabs are added newest first, so the first one opened, the oldest, is at the end of
        // getPageTabs. Back from the tab list must show it.
        WebPageFragment oldest = activity.newTab(false, "https://a.org/");
        activity.newTab(false, "https://b.org/");
        back(activity);
        App.idle();
        assertSame(oldest, App.shown(activity));

        WebView webview = oldest.getWebview();
        // Two history entries give the WebView a page to return to, so back calls goBack once and
        // is consumed.
        shadowOf(webview).pushEntryToHistory("https://a.org/");
        shadowOf(webview).pushEntryToHistory("https://a.org/next");
        assertTrue(back(activity));
        assertEquals(1, shadowOf(webview).getGoBackInvocations());
        // The second press is also consumed, and the oldest tab stays shown.
        assertTrue(back(activity));
        assertSame(oldest, App.shown(activity));
    }

    private static boolean back(MainActivity activity) {
        // Sends only the ACTION_DOWN of the back key straight to onKeyDown and returns whether the
        // activity consumed it.
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
