package org.selnolin.poultrymanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.selnolin.poultrymanager.activity.HomeActivity;
import org.selnolin.poultrymanager.activity.LoginActivity;
import org.selnolin.poultrymanager.timer.PoultryManagerTimer;

/**
 * Runs the app as the manifest joins it: PoultryManagerApplication first, then its screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PoultryManagerTestCase {

    protected PoultryManagerApplication app;

    @Before
    public void startApp() {
        app = (PoultryManagerApplication) RuntimeEnvironment.getApplication();
        // Background work runs at once; its results still wait for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A new process starts with no timer: the static one is left from an earlier test.
        ReflectionHelpers.setStaticField(PoultryManagerTimer.class, "poultryManagerTimer", null);
        ReflectionHelpers.setField(app, "poultryManagerTimer", PoultryManagerTimer.getTimer(app));
    }

    protected <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Starts the activity that the last startActivity call asked for, checking its class. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T startNext(Class<T> type) {
        Intent intent = nextStarted(type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected Intent nextStarted(Class<?> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The first launch as the user sees it: the login screen seeds the data, then Next. */
    protected HomeActivity login() {
        LoginActivity login = start(LoginActivity.class);
        idle();
        login.findViewById(R.id.img_next).performClick();
        return startNext(HomeActivity.class);
    }

    /** Taps a section in the home screen's navigation and returns the fragment it shows. */
    protected Fragment openSection(HomeActivity home, int section) {
        ListView sections = home.findViewById(R.id.sections);
        for (int i = 0; i < sections.getCount(); i++) {
            if (home.getString(section).equals(sections.getItemAtPosition(i))) {
                sections.performItemClick(null, i, i);
            }
        }
        home.getFragmentManager().executePendingTransactions();
        idle();
        return home.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The form that an activity or its fragment started for a result, checked by class. */
    protected ShadowActivity.IntentForResult requested(Activity from, Class<?> form) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(form.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    /** The text of one view in the given row of a list, as its adapter draws the row. */
    protected static String row(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The importance that the platform gives the app's process, as the timer asks of it. */
    protected void importance(int importance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }

    protected String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    protected String lastDialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    /** Clicks the view under root that shows the given text, as a user taps a button. */
    protected static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
