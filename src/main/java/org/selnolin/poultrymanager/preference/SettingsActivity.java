/*
 * Shows the preferences from R.xml.preferences and listens to the default shared preferences for
 * as long as the activity lives. The listener is registered in onCreate and removed in onDestroy.
 * A change to the timeout key restarts the application's timer with the value
 * TimeoutPreferenceService reads back, and that value falls back to the default for an empty entry
 * or one below 1.
 */
package org.selnolin.poultrymanager.preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import org.selnolin.poultrymanager.PoultryManagerApplication;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.service.TimeoutPreferenceService;

/**
 * The settings screen: the session timeout, applied to the running timer as soon as it changes,
 * and whether the flock list shows retired flocks.
 */
public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the timeout key restarts the timer, and changes to any other key pass through with
        // no action here.
        if (getString(R.string.preference_timeout).equals(key)) {
            ((PoultryManagerApplication) getApplication()).resetTimer(new TimeoutPreferenceService(this).getTimeout());
        }
    }
}
