/*
 * Settings screen built from R.xml.preferences. The preference framework saves changes to the
 * default shared preferences, where Voice and Vibration read them.
 */
package com.selvoro.talking;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.selvoro.talking.baum.TalkingBabsyBaby.R;

/**
 * Einstellungen: Stimme, Empfindlichkeit und Vibration (Standard-Preferences)
 */
public class UserPreferencesActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addPreferencesFromResource(R.xml.preferences);
    }
}
