/*
 * Exercises LoginActivity: the default reference data seeded on first launch, entry with and
 * without a PIN, PIN reset through the security question, and the idle timeout that returns to
 * login. The PIN path is chosen by LoginActivity.isPinEnabledKey in the default shared
 * preferences, which pinOn sets before the screen starts. A PIN is checked after idle() with no
 * button press. A good PIN shows up both as a started HomeActivity and as the PIN kept as the
 * Credentials password. The timeout test needs the process reported as foreground, and a cached
 * process gets no login screen.
 */
package org.selnolin.poultrymanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.selnolin.poultrymanager.PoultryManagerTestCase;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.database.AppUser;
import org.selnolin.poultrymanager.model.Credentials;

public class LoginActivityTest extends PoultryManagerTestCase {

    private void pinOn() {
        // commit() writes synchronously, so the flag is in place before the activity is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(LoginActivity.isPinEnabledKey, true).commit();
    }

    @Test
    public void firstLaunchSeedsTheDefaultsOnce() {
        // Launching twice must not add rows twice: each count below is a single seed. The one
        // AppUser holds PIN 111111, which the PIN tests log in with.
        start(LoginActivity.class);
        idle();
        start(LoginActivity.class);
        idle();

        assertEquals(4, app.getPaymentMethodDao().count());
        assertEquals(6, app.getExpenseCategoryDao().count());
        assertEquals(3, app.getSaleItemDao().count());
        assertEquals(5, app.getBirdTypeDao().count());
        assertEquals(6, app.getFeedTypeDao().count());
        assertEquals(1, app.getCustomerDao().count());
        assertEquals(1, app.getVendorDao().count());
        assertEquals(5, app.getExpenseItemDao().count());
        assertEquals(7, app.getVaccineItemDao().count());
        assertEquals(4, app.getMedicationItemDao().count());
        assertEquals(5, app.getBirdBreedDao().count());
        assertEquals(1, app.getAppUserDao().count());
        assertEquals("111111", app.getAppUserDao().load(1L).getPIN());
    }

    @Test
    public void withoutPinTheArrowOpensHome() {
        LoginActivity login = start(LoginActivity.class);

        // Without the PIN preference the PIN field is GONE, and the arrow leads straight to
        // HomeActivity and finishes the login screen.
        assertEquals(View.GONE, login.findViewById(R.id.pin).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.img_next).getVisibility());
        assertEquals("Version 1.0", ((TextView) login.findViewById(R.id.version)).getText().toString());
        login.findViewById(R.id.img_next).performClick();
        nextStarted(HomeActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void pinLoginAcceptsOnlyTheStoredPin() {
        pinOn();
        LoginActivity login = start(LoginActivity.class);
        idle();
        EditText pin = login.findViewById(R.id.pin);
        assertEquals(View.VISIBLE, pin.getVisibility());

        // Typing six digits triggers the check without a button. A wrong PIN brings an "Invalid
        // PIN" toast, empties the field and leaves Credentials empty.
        pin.setText("999999");
        idle();
        assertTrue(lastToast().startsWith("Invalid PIN"));
        assertEquals("", pin.getText().toString());
        assertTrue(new Credentials(app).isEmpty());

        // The seeded PIN 111111 opens home and is kept as the Credentials password.
        pin.setText("111111");
        idle();
        nextStarted(HomeActivity.class);
        assertEquals("111111", new Credentials(app).getPassword());
    }

    @Test
    public void resetPinNeedsTheRightAnswer() {
        pinOn();
        LoginActivity login = start(LoginActivity.class);
        idle();
        // Replaces user 1 after the login screen is up; the reset screen still shows this
        // question, so it reads the user when it opens.
        app.getAppUserDao().insertOrReplace(new AppUser(1L, "111111", "What is the farm called?", "Kuku"));

        // A long click on forgot_pin is what opens ResetPinActivity.
        login.findViewById(R.id.forgot_pin).performLongClick();
        ResetPinActivity reset = startNext(ResetPinActivity.class);
        assertEquals("What is the farm called?", ((TextView) reset.findViewById(R.id.security_question)).getText().toString());
        ((EditText) reset.findViewById(R.id.security_answer)).setText("Bata");
        ((EditText) reset.findViewById(R.id.pin)).setText("222222");
        ((EditText) reset.findViewById(R.id.confirm_pin)).setText("222222");
        click(reset.getWindow().getDecorView(), "Reset PIN");
        // The wrong answer "Bata" brings a dialog that says "incorrect" and leaves the PIN at
        // 111111.
        assertTrue(lastDialogMessage().contains("incorrect"));
        assertEquals("111111", app.getAppUserDao().load(1L).getPIN());

        ((EditText) reset.findViewById(R.id.security_answer)).setText("kuku");
        click(reset.getWindow().getDecorView(), "Reset PIN");
        assertTrue(reset.isFinishing());
        assertEquals("222222", app.getAppUserDao().load(1L).getPIN());

        ((EditText) login.findViewById(R.id.pin)).setText("222222");
        idle();
        nextStarted(HomeActivity.class);
    }

    @Test
    public void timeoutShowsLoginWithTheAlertOnlyInFront() {
        HomeActivity home = login();
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // The interaction is where the five idle minutes are counted from; after them a
        // LoginActivity intent is started.
        home.onUserInteraction();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // Builds the started login screen from its intent so that the timeout message it shows can
        // be read.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(LoginActivity.class)).setup().get();
        assertEquals(login.getString(R.string.session_timed_out_msg), lastDialogMessage());

        // After the user switches to the home screen, the timeout leaves the app behind it.
        login.findViewById(R.id.img_next).performClick();
        startNext(HomeActivity.class).onUserInteraction();
        // Once the process is reported as cached, five idle minutes start nothing.
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
