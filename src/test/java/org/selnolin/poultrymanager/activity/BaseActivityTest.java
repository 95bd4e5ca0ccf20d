/*
 * Drives the shared menu actions of the signed-in home screen through Robolectric: the PIN dialog,
 * logout, settings, and the help and about pages. Each test starts from the HomeActivity that
 * login() returns and clicks a menu item on its shadow. It then checks what followed: the dialog
 * and its toasts, the next started activity, the stored AppUser with id 1, or the default shared
 * preferences. Where a timer is involved, the test reports the process as foreground before it
 * advances the main looper's clock, because LoginActivityTest shows that a cached process gets no
 * login screen when time runs out.
 */
package org.selnolin.poultrymanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.selnolin.poultrymanager.PoultryManagerTestCase;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.database.AppUser;
import org.selnolin.poultrymanager.model.Credentials;
import org.selnolin.poultrymanager.preference.SettingsActivity;
import org.selnolin.poultrymanager.service.CredentialsPreferenceService;

public class BaseActivityTest extends PoultryManagerTestCase {

    @Test
    public void pinDialogRefusesBadEntriesAndStoresAGoodOne() {
        HomeActivity home = login();
        shadowOf(home).clickMenuItem(R.id.action_secure_with_pin);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.enable_login_pin)).setChecked(true);
        EditText pin = dialog.findViewById(R.id.pin);
        EditText confirm = dialog.findViewById(R.id.confirm_pin);
        EditText question = dialog.findViewById(R.id.security_question);
        EditText answer = dialog.findViewById(R.id.security_answer);

        // Five digits are refused because the rule asks for exactly six.
        pin.setText("12345");
        confirm.setText("12345");
        dialog.findViewById(R.id.btn_save_pin).performClick();
        assertEquals("Please Enter exactly 6 digits.", lastToast());
        pin.setText("123456");
        dialog.findViewById(R.id.btn_save_pin).performClick();
        assertEquals("The PINs entered do not match.", lastToast());
        confirm.setText("123456");
        // The question and answer are filled only after this click; the next test saves without
        // making it and without any question.
        dialog.findViewById(R.id.change_security_question).performClick();
        question.setText("Farm name?");
        dialog.findViewById(R.id.btn_save_pin).performClick();
        // "Farm name?" has 10 characters and is refused, while "What is the farm called?" has 24
        // and passes, so the question's length limit lies between those two counts.
        assertTrue(lastToast().startsWith("Specify a descriptive security question"));
        question.setText("What is the farm called?");
        answer.setText("Ku");
        dialog.findViewById(R.id.btn_save_pin).performClick();
        // "Ku" (2 characters) is refused, while "Kuku" (4) is accepted below.
        assertTrue(lastToast().startsWith("Specify an answer"));
        // None of the refused saves may switch the PIN preference on.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(LoginActivity.isPinEnabledKey, false));

        answer.setText("Kuku");
        dialog.findViewById(R.id.btn_save_pin).performClick();
        // A good save writes the PIN, question and answer into user row 1, turns the preference on
        // and closes the dialog.
        AppUser user = app.getAppUserDao().load(1L);
        assertEquals("123456", user.getPIN());
        assertEquals("What is the farm called?", user.getSecurityQuestion());
        assertEquals("Kuku", user.getSecurityAnswer());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(LoginActivity.isPinEnabledKey, false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pinDialogStoresAPinWhenNoUserIsStored() {
        HomeActivity home = login();
        // With the user table emptied, the save has no row to update, yet row 1 can be loaded
        // afterwards with the new PIN.
        app.getAppUserDao().deleteAll();
        shadowOf(home).clickMenuItem(R.id.action_secure_with_pin);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.enable_login_pin)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.pin)).setText("123456");
        ((EditText) dialog.findViewById(R.id.confirm_pin)).setText("123456");
        dialog.findViewById(R.id.btn_save_pin).performClick();
        assertEquals("123456", app.getAppUserDao().load(1L).getPIN());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(LoginActivity.isPinEnabledKey, false));
    }

    @Test
    public void logoutClearsTheSessionAndAPinNeedsItBack() {
        HomeActivity home = login();
        // Puts a session credential in place so that the logout can be seen to clear it.
        new CredentialsPreferenceService(app).saveCredentials(new Credentials("111111"));
        shadowOf(home).clickMenuItem(R.id.action_logout);
        // Logout asks first; the positive button confirms it, and idle() runs the work that the
        // click queued.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(new Credentials(app).isEmpty());
        nextStarted(LoginActivity.class);
        assertTrue(home.isFinishing());

        // With the session cleared and the PIN preference on, opening HomeActivity directly sends
        // the user to LoginActivity and finishes home. commit() writes synchronously, so the flag
        // is set before start().
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(LoginActivity.isPinEnabledKey, true).commit();
        HomeActivity resumed = start(HomeActivity.class);
        nextStarted(LoginActivity.class);
        assertTrue(resumed.isFinishing());
    }

    @Test
    public void settingsRestartTheTimerAndStoreShowRetired() {
        HomeActivity home = login();
        shadowOf(home).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = startNext(SettingsActivity.class);
        // Reports the process as foreground so that the timeout is allowed to bring up the login
        // screen.
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);

        EditTextPreference timeout = (EditTextPreference) settings.findPreference(app.getString(R.string.preference_timeout));
        // A timeout of "1" means one minute: after 61 seconds a LoginActivity starts with the
        // sessionTimeOut extra set to true.
        timeout.setText("1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(nextStarted(LoginActivity.class).getBooleanExtra(LoginActivity.sessionTimeOut, false));
        // An empty or zero entry keeps the default five minutes.
        for (String unusable : new String[]{"", "0"}) {
            timeout.setText(unusable);
            // Nothing starts at 4 minutes, but one at 4:00 + 1:01 = 5:01 does, which places the
            // fallback between four and just over five minutes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
            assertNull(shadowOf(app).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            nextStarted(LoginActivity.class);
        }

        ((CheckBoxPreference) settings.findPreference(app.getString(R.string.preference_show_retired))).setChecked(true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertTrue(prefs.getBoolean(app.getString(R.string.preference_show_retired), false));
    }

    @Test
    public void helpAndAboutShowTheirPagesWithoutTheirMenuItem() throws Exception {
        HomeActivity home = login();
        // items[i] pairs with pages[i], and items[1 - i] is the other menu item (0 gives 1, 1
        // gives 0).
        int[] items = {R.id.action_app_help, R.id.action_about};
        String[] pages = {"www/help.html", "www/about_app.html"};
        for (int i = 0; i < items.length; i++) {
            shadowOf(home).clickMenuItem(items[i]);
            WebViewActivity page = startNext(WebViewActivity.class);
            assertEquals("file:///android_asset/" + pages[i],
                    shadowOf((WebView) page.findViewById(R.id.webview_display)).getLastLoadedUrl());
            assertNotNull(app.getAssets().open(pages[i]));
            // A fresh RoboMenu filled by the page's onCreateOptionsMenu shows the menu the page
            // builds: its own item hidden and the other one visible.
            Menu menu = new RoboMenu(page);
            page.onCreateOptionsMenu(menu);
            assertFalse(menu.findItem(items[i]).isVisible());
            assertTrue(menu.findItem(items[1 - i]).isVisible());
        }
    }
}
