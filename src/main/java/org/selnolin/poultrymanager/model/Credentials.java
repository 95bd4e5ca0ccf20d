package org.selnolin.poultrymanager.model;

import android.content.Context;
import android.preference.PreferenceManager;

import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.utils.StringUtils;

/**
 * The PIN of the current session. The one read from a Context is the PIN saved at login, which
 * logging out replaces with "".
 */
public class Credentials {

    private String password;

    public Credentials(Context context) {
        this(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.preference_pin), ""));
    }

    public Credentials(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public boolean isEmpty() {
        return StringUtils.isEmpty(password);
    }
}
