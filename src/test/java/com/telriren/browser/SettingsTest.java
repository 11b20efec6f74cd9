package com.telriren.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;

import com.telriren.browser.Settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SettingsActivity open(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.settings);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
    }

    @SuppressWarnings("deprecation")
    @Test
    public void choicesOnTheScreenDriveTheNextStartAndNewTabs() {
        SettingsActivity settings = open(App.launch());
        for (String key : new String[]{"open_browser_with", "open_new_tab_with", "homepage", "always_go_opened_tab",
                "enable_javascript", "javascript_can_open_tabs", "disable_images"}) {
            assertNotNull(key, settings.findPreference(key));
        }
        // The screen's own preferences take the values, as their dialogs hand them on.
        ((ListPreference) settings.findPreference("open_browser_with")).setValue("1");
        ((ListPreference) settings.findPreference("open_new_tab_with")).setValue("1");
        ((EditTextPreference) settings.findPreference("homepage")).setText("https://home.example/");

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
        assertTrue(tab.getWebview().getSettings().getJavaScriptEnabled());

        SettingsActivity settings = open(activity);
        ((CheckBoxPreference) settings.findPreference("enable_javascript")).setChecked(false);
        ((CheckBoxPreference) settings.findPreference("disable_images")).setChecked(false);
        activity.changeTabFragment(new TabPageFragment());
        App.idle();
        activity.changeTabFragment(tab);
        App.idle();
        assertSame(tab, App.shown(activity));
        assertFalse(tab.getWebview().getSettings().getJavaScriptEnabled());
        assertTrue(tab.getWebview().getSettings().getBlockNetworkImage());
    }
}
