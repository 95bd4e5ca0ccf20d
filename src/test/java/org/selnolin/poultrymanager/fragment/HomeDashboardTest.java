/*
 * Checks the home dashboard's feeding, egg collection, flock and income-expenditure figures
 * against rows seeded through the DAOs, and also its navigation tiles and drawer. Joda's clock is
 * fixed before each test and released after it, so every period total comes from the same fixed
 * day whenever the tests run. openHome keeps the activity controller in a field, so a test can
 * pause and resume that same activity and see its figures reloaded from the database.
 */
package org.selnolin.poultrymanager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.selnolin.poultrymanager.PoultryManagerTestCase;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.activity.EggCollectionActivity;
import org.selnolin.poultrymanager.activity.FeedingActivity;
import org.selnolin.poultrymanager.activity.HomeActivity;
import org.selnolin.poultrymanager.database.EggCollection;
import org.selnolin.poultrymanager.database.FeedTrans;
import org.selnolin.poultrymanager.database.FlockDetail;
import org.selnolin.poultrymanager.database.FlockHeader;
import org.selnolin.poultrymanager.database.TransObl;
import org.selnolin.poultrymanager.fragment.flock.FlockManagementListFragment;

/** The dashboard on Thursday 17 December 2026: the week starts on the 14th, the month on the 1st. */
public class HomeDashboardTest extends PoultryManagerTestCase {

    /**
     * Set only by openHome, so a test must call that first before using it.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void fixToday() {
        // Fixing Joda's current time gives the day, week and month totals the same boundaries on
        // every run; freeToday puts the system clock back so later tests are not affected.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 17, 9, 0).getMillis());
    }

    @After
    public void freeToday() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    private HomeActivity openHome() {
        // setup takes the activity through create, start and resume, and pending work is run
        // before the activity is handed back.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        return controller.get();
    }

    private void feed(long date, double kg) {
        FeedTrans feedTrans = new FeedTrans(null, date, "Layers Mash", "Layers", kg, null);
        app.getFeedTransDao().insert(feedTrans);
    }

    private void collect(long date, int eggs) {
        app.getEggCollectionDao().insert(new EggCollection(null, date, eggs, 0, eggs, null));
    }

    private void ledger(long date, Double debit, Double credit) {
        // Each entry carries either a debit or a credit, with the other side left null.
        TransObl transObl = new TransObl();
        transObl.setTransDate(date);
        transObl.setDebit(debit);
        transObl.setCredit(credit);
        app.getTransOblDao().insert(transObl);
    }

    @Test
    public void totalsCountTodayThisWeekAndThisMonthAndRefreshOnResume() {
        // Feeding works out as 10 + 2.5 = 12.50 today, plus the 5 from the week's first day for
        // 17.50, plus the 7 from earlier in the month for 24.50; the 100 from the previous month
        // falls in no period.
        feed(20261217L, 10);
        feed(20261217L, 2.5);
        feed(20261214L, 5);
        feed(20261203L, 7);
        feed(20261130L, 100);
        // Collections follow the same pattern: 30 today, 30 + 20 = 50 for the week, 50 + 10 = 60
        // for the month, and the 99 from the previous month left out.
        collect(20261217L, 30);
        collect(20261215L, 20);
        collect(20261201L, 10);
        collect(20261130L, 99);
        // Only the active flock is counted, with its birds taken from its details: 10 chicks and 5
        // - 2 = 3 hens. The retired flock's 40 and 4 are left out.
        long active = app.getFlockHeaderDao().insert(new FlockHeader(null, 20261001L, "Batch A", "Kenbro", "Market", 13, "Layers", false, null));
        app.getFlockDetailDao().insert(new FlockDetail(null, active, "Bought", 10, 5, 0));
        app.getFlockDetailDao().insert(new FlockDetail(null, active, "Dead*", 0, -2, 0));
        long retired = app.getFlockHeaderDao().insert(new FlockHeader(null, 20250101L, "Old", "Kenbro", "Market", 0, "Gone", true, 20260101L));
        app.getFlockDetailDao().insert(new FlockDetail(null, retired, "Bought", 0, 40, 4));

        HomeActivity home = openHome();
        assertEquals("This Day: 12.50 Kgs", text(home, R.id.daily_feeding_memo));
        assertEquals("This Week: 17.50 Kgs", text(home, R.id.weekly_feeding_memo));
        assertEquals("  This Month: 24.50 Kgs", text(home, R.id.monthly_feeding_memo));
        assertEquals("This Day: 30", text(home, R.id.daily_collection_memo));
        assertEquals("This Week: 50", text(home, R.id.weekly_collection_memo));
        assertEquals("  This Month: 60", text(home, R.id.monthly_collection_memo));
        assertEquals("Total Flocks: 1", text(home, R.id.total_flocks_memo));
        assertEquals("Chicks: 10,  Hens: 3,  Cockerels: 0", text(home, R.id.total_per_bird_memo));

        // The extra kilogram shows only after pause and resume, which reloads the figures: 12.50 +
        // 1 = 13.50.
        feed(20261217L, 1);
        controller.pause().resume();
        idle();
        assertEquals("This Day: 13.50 Kgs", text(home, R.id.daily_feeding_memo));
    }

    @Test
    public void incomeAndExpenditureShowTheBalanceAndEachPeriod() {
        // The debit of 1,000 and credit of 300 are from the day before today, the 200 debit from
        // an earlier month this year, and the 5,000 credit from the previous year.
        ledger(20261216L, 1000.0, null);
        ledger(20261216L, null, 300.0);
        ledger(20261105L, 200.0, null);
        ledger(20251231L, null, 5000.0);

        ListView list = openHome().findViewById(R.id.list_income_expenditure);
        // One balance row comes first, then three period rows. Rows 1 and 2 hold only the recent
        // pair, row 3 adds the earlier 200 debit for 1,200.00, and only the balance includes the
        // prior-year credit.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Current Balance:", row(list, 0, R.id.collection_date));
        // The balance is all debits less all credits, 1,200 - 5,300 = -4,100, shown in parentheses
        // in the bad column.
        assertEquals("(4,100.00)", row(list, 0, R.id.collection_bad));
        assertEquals("1,000.00 300.00", row(list, 1, R.id.collection_good) + " " + row(list, 1, R.id.collection_bad));
        assertEquals("1,000.00 300.00", row(list, 2, R.id.collection_good) + " " + row(list, 2, R.id.collection_bad));
        assertEquals("1,200.00 300.00", row(list, 3, R.id.collection_good) + " " + row(list, 3, R.id.collection_bad));

        // This view last held the negative balance in its bad column.
        View shown = list.getAdapter().getView(0, null, list);
        ledger(20261217L, 5000.0, null);
        controller.pause().resume();
        idle();
        // The list draws the new balance into the row it showed before, and only there.
        ListView refreshed = controller.get().findViewById(R.id.list_income_expenditure);
        View balance = refreshed.getAdapter().getView(0, shown, refreshed);
        // With the new 5,000 debit the balance becomes 6,200 - 5,300 = 900, so it moves to the
        // good column and the reused view's bad column is emptied.
        assertEquals("900.00", ((TextView) balance.findViewById(R.id.collection_good)).getText().toString());
        assertEquals("", ((TextView) balance.findViewById(R.id.collection_bad)).getText().toString());
    }

    @Test
    public void theTilesOpenFeedingCollectionAndTheFlockList() {
        HomeActivity home = openHome();
        home.findViewById(R.id.daily_feeding_relative_layout).performClick();
        nextStarted(FeedingActivity.class);
        home.findViewById(R.id.daily_collection_relative_layout).performClick();
        nextStarted(EggCollectionActivity.class);
        home.findViewById(R.id.flock_management_relative_layout).performClick();
        // Fragment transactions are committed asynchronously, so they are executed before the
        // container is checked.
        home.getFragmentManager().executePendingTransactions();
        assertTrue(home.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof FlockManagementListFragment);
    }

    /** Nothing draws here, so the drawer's slide is run to its end by hand. */
    private void settle(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
    }

    @Test
    public void theUpCaretOpensTheSectionsAndAPickClosesThem() {
        HomeActivity home = openHome();
        DrawerLayout drawer = home.findViewById(R.id.drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The home menu item, the up caret, opens the start drawer and does not finish the
        // activity.
        shadowOf(home).clickMenuItem(android.R.id.home);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());
        openSection(home, R.string.section_sales);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }
}
