package org.selnolin.poultrymanager.service;

import android.content.Context;
import android.preference.PreferenceManager;

import org.apache.commons.lang3.math.NumberUtils;
import org.selnolin.poultrymanager.R;

/**
 * Reads the inactivity timeout, in minutes, that the settings screen stores as text.
 */
public class TimeoutPreferenceService extends PreferenceService {

    public TimeoutPreferenceService(Context context) {
        super(context);
    }

    /**
     * An empty entry, or one below 1, gives the default timeout.
     */
    public int getTimeout() {
        int defaultTimeout = Integer.parseInt(context.getString(R.string.default_timeout));
        int timeout = NumberUtils.toInt(PreferenceManager.getDefaultSharedPreferences(context).getString(
                context.getString(R.string.preference_timeout), null), defaultTimeout);
        return timeout < 1 ? defaultTimeout : timeout;
    }
}
