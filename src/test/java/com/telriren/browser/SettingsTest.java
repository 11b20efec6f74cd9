/*
 * Checks that the preference screen writes the default shared preferences that MainActivity and
 * the tabs read. The start and new-tab choices must take effect at the next launch, and the
 * JavaScript and image switches must reach an existing tab once it is shown again. The screen is
 * always reached through MainActivity's settings menu item.
 */
package com.telriren.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;

import com.telriren.browser.Settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * findPreference on PreferenceActivity is deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    @Test
    public void choicesOnTheScreenDriveTheNextStartAndNewTabs() {
        SettingsActivity settings = App.open(App.launch(), R.id.settings, SettingsActivity.class);
        for (String key : new String[]{"open_browser_with", "open_new_tab_with", "homepage", "always_go_opened_tab",
                "enable_javascript", "javascript_can_open_tabs", "disable_images"}) {
            // Every listed key must exist on the screen, and the key is passed as the message so
            // that a failure names the missing one.
            assertNotNull(key, settings.findPreference(key));
        }
        // The screen's own preferences take the values, as their dialogs hand them on.
        ((ListPreference) settings.findPreference("open_browser_with")).setValue("1");
        ((ListPreference) settings.findPreference("open_new_tab_with")).setValue("1");
        ((EditTextPreference) settings.findPreference("homepage")).setText("https://home.example/");

        // With open_browser_with "1", open_new_tab_with "1" and the homepage set, the next launch
        // starts on a tab that loads the homepage.
        MainActivity activity = App.launch();
        WebPageFragment tab = (WebPageFragment) App.shown(activity);
        assertEquals("https://home.example/", tab.getWebview().getUrl());
    }

    @SuppressWarnings("deprecation")
    @Test
    public void javaScriptAndImageSwitchesReachATabShownAgain() {
        App.prefs().edit().putString("open_browser_with", "1").commit();
        MainActivity activity = App.launch();
        WebPageFragment tab = (WebPageFragment) App.shown(activity);
        // A tab has JavaScript on while enable_javascript is unset.
        assertTrue(tab.getWebview().getSettings().getJavaScriptEnabled());

        SettingsActivity settings = App.open(activity, R.id.settings, SettingsActivity.class);
        ((CheckBoxPreference) settings.findPreference("enable_javascript")).setChecked(false);
        ((CheckBoxPreference) settings.findPreference("disable_images")).setChecked(false);
        // Showing the tab list and then the same tab again makes the tab apply the changed
        // preferences to its existing WebView, without restarting the activity.
        activity.changeTabFragment(new TabPageFragment());
        App.idle();
        activity.changeTabFragment(tab);
        App.idle();
        // The same fragment instance is back, so the settings checked below belong to the WebView
        // that was already open.
        assertSame(tab, App.shown(activity));
        assertFalse(tab.getWebview().getSettings().getJavaScriptEnabled());
        assertTrue(tab.getWebview().getSettings().getBlockNetworkImage());
    }
}
