package org.selnolin.poultrymanager.service;

import android.content.Context;
import android.preference.PreferenceManager;

import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.model.Credentials;

/**
 * Keeps the PIN of a successful login under the key that Credentials reads and logOut clears.
 */
public class CredentialsPreferenceService extends PreferenceService {

    public CredentialsPreferenceService(Context context) {
        super(context);
    }

    public void saveCredentials(Credentials credentials) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.preference_pin), credentials.getPassword())
                .commit();
    }
}
