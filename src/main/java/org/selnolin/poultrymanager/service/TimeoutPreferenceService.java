package org.selnolin.poultrymanager.service;

import android.content.Context;
import android.preference.PreferenceManager;

import org.selnolin.poultrymanager.R;

/**
 * Reads the inactivity timeout, in minutes, that the settings screen stores as text.
 */
public class TimeoutPreferenceService extends PreferenceService {

    public TimeoutPreferenceService(Context context) {
        super(context);
    }

    public int getTimeout() {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                context.getString(R.string.preference_timeout), context.getString(R.string.default_timeout)));
    }
}
