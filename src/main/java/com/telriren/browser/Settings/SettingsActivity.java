package com.telriren.browser.Settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.telriren.browser.R;

/**
 * Edits the default shared preferences that MainActivity and the tabs read.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
