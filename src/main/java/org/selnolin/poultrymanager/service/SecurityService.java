package org.selnolin.poultrymanager.service;

import android.content.Context;

import org.selnolin.poultrymanager.PoultryManagerApplication;
import org.selnolin.poultrymanager.database.AppUser;
import org.selnolin.poultrymanager.utils.Constants;
import org.selnolin.poultrymanager.utils.StringUtils;

/**
 * Builds the app user and checks a PIN against the stored user with id 1.
 */
public class SecurityService {

    public static AppUser hydrateAppUserObject(Long id, String pin, String securityQuestion, String securityAnswer) {
        return new AppUser(id, pin, securityQuestion, securityAnswer);
    }

    /**
     * Returns ACTION_SUCCESS (1) when the PIN is the stored one, ACTION_FAIL otherwise.
     */
    public static int authenticate(Context context, String pin) {
        AppUser appUser = ((PoultryManagerApplication) context.getApplicationContext()).getAppUserDao().load(1L);
        return appUser != null && StringUtils.equals(appUser.getPIN(), pin) ? Constants.ACTION_SUCCESS : Constants.ACTION_FAIL;
    }
}
