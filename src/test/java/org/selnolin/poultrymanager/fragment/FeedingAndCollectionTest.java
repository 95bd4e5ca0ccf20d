/*
 * Runs the feeding and egg-collection forms from their home-screen sections through save, edit and
 * delete, and checks the date picker that fills the feeding date. A form started for a result is
 * taken from the shadow's started-for-result intents and built with Robolectric from that intent.
 * Its result is then passed to the home activity with receiveResult, and the section list and the
 * confirmation dialog are checked. Stored rows are read back from the DAOs to see what each form
 * wrote, including values the form derives, such as good eggs.
 */
package org.selnolin.poultrymanager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.selnolin.poultrymanager.PoultryManagerTestCase;
import org.selnolin.poultrymanager.R;
import org.selnolin.poultrymanager.activity.EggCollectionActivity;
import org.selnolin.poultrymanager.activity.FeedingActivity;
import org.selnolin.poultrymanager.activity.HomeActivity;
import org.selnolin.poultrymanager.activity.list.FeedTypeActivity;
import org.selnolin.poultrymanager.database.EggCollection;
import org.selnolin.poultrymanager.database.FeedTrans;
import org.selnolin.poultrymanager.fragment.collection.EggCollectionListFragment;
import org.selnolin.poultrymanager.fragment.feeding.FeedingListFragment;

public class FeedingAndCollectionTest extends PoultryManagerTestCase {

    @Test
    public void theDatePickerFillsTheFormDateThatTheRecordStores() {
        FeedingActivity feeding = start(FeedingActivity.class);
        feeding.findViewById(R.id.feeding_date).performClick();
        // The date field starts DatePickerFragment for a result; the request is kept so that the
        // result can be handed back under it.
        ShadowActivity.IntentForResult request = shadowOf(feeding).getNextStartedActivityForResult();
        // Turning the device recreates the picker screen: its one dialog is restored.
        DatePickerFragment picker = Robolectric.buildActivity(DatePickerFragment.class, request.intent).setup().recreate().get();
        assertEquals(1, picker.getSupportFragmentManager().getFragments().size());
        CalendarDatePickerDialogFragment calendar = (CalendarDatePickerDialogFragment)
                picker.getSupportFragmentManager().findFragmentByTag("fragment_date_picker_name");
        // The month argument counts from zero, so (2026, 2, 5) is 5 March 2026. It is shown as
        // 05-Mar-2026 and stored as 20260305.
        calendar.onDayOfMonthSelected(2026, 2, 5);
        calendar.getView().findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
        assertEquals(DatePickerFragment.DATE_PICKER, shadowOf(picker).getResultCode());

        // Hands the picker's result code and intent back to the feeding form as though the picker
        // had returned.
        shadowOf(feeding).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("05-Mar-2026", text(feeding, R.id.feeding_date));
        ((TextView) feeding.findViewById(R.id.bird_type)).setText("Layers");
        ((TextView) feeding.findViewById(R.id.feed_type)).setText("Layers Mash");
        type(feeding, R.id.feed_quantity, "3");
        click(feeding.getWindow().getDecorView(), "Save");
        // The date is stored as a yyyyMMdd number.
        assertEquals(20260305L, app.getFeedTransDao().loadAll().get(0).getFeedingDate());
    }

    @Test
    public void feedingIsAddedEditedAndDeletedFromItsSection() {
        HomeActivity home = login();
        FeedingListFragment section = (FeedingListFragment) openSection(home, R.string.section_feeding);
        // The section's add item starts FeedingActivity for a result from home.
        section.onOptionsItemSelected(new RoboMenuItem(R.id.add));
        ShadowActivity.IntentForResult add = requested(home, FeedingActivity.class);
        FeedingActivity feeding = Robolectric.buildActivity(FeedingActivity.class, add.intent).setup().get();

        // Saving checks bird type, feed type and quantity in that order, and the toast names the
        // first one that is missing.
        click(feeding.getWindow().getDecorView(), "Save");
        assertEquals("Bird Type is required", lastToast());
        feeding.findViewById(R.id.bird_type).performClick();
        // Position 1 in the bird type dialog is "Layers".
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("Layers", text(feeding, R.id.bird_type));
        click(feeding.getWindow().getDecorView(), "Save");
        assertEquals("Feed Type is required", lastToast());
        feeding.popUpFeedTypeActivity(null);
        ShadowActivity.IntentForResult pick = shadowOf(feeding).getNextStartedActivityForResult();
        assertEquals(FeedTypeActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The feed type comes back from FeedTypeActivity under the "feedType" extra, with
        // FEED_TYPE as the result code.
        shadowOf(feeding).receiveResult(pick.intent, FeedTypeActivity.FEED_TYPE, new Intent().putExtra("feedType", "Growers Mash"));
        assertEquals("Growers Mash", text(feeding, R.id.feed_type));
        click(feeding.getWindow().getDecorView(), "Save");
        assertEquals("Quantity is required", lastToast());
        // A lone "." counts as no quantity at all.
        type(feeding, R.id.feed_quantity, ".");
        click(feeding.getWindow().getDecorView(), "Save");
        assertEquals("Quantity is required", lastToast());
        type(feeding, R.id.feed_quantity, "12.5");
        click(feeding.getWindow().getDecorView(), "Save");
        assertTrue(feeding.isFinishing());
        FeedTrans stored = app.getFeedTransDao().loadAll().get(0);
        assertEquals(12.5, stored.getFeedQuantity(), 0);

        // Passing the form's result code to home refreshes the section, which then has one row,
        // and shows the saved message.
        shadowOf(home).receiveResult(add.intent, shadowOf(feeding).getResultCode(), null);
        idle();
        assertEquals("Record Saved successfully!", lastDialogMessage());
        ListView list = section.getView().findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());

        // Clicking the stored row opens the form for editing, filled with the record's quantity.
        list.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult edit = requested(home, FeedingActivity.class);
        FeedingActivity editing = Robolectric.buildActivity(FeedingActivity.class, edit.intent).setup().get();
        assertEquals("12.5", text(editing, R.id.feed_quantity));
        editing.findViewById(R.id.btn_delete_feeding).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(0, app.getFeedTransDao().count());
        // The delete result, passed to home, empties the list and shows the deleted message.
        shadowOf(home).receiveResult(edit.intent, shadowOf(editing).getResultCode(), null);
        idle();
        assertEquals("Record Deleted successfully!", lastDialogMessage());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void eggCollectionKeepsGoodEggsAtTotalLessSpoilt() {
        HomeActivity home = login();
        EggCollectionListFragment section = (EggCollectionListFragment) openSection(home, R.string.section_egg_collection);
        section.onOptionsItemSelected(new RoboMenuItem(R.id.add));
        ShadowActivity.IntentForResult add = requested(home, EggCollectionActivity.class);
        EggCollectionActivity collection = Robolectric.buildActivity(EggCollectionActivity.class, add.intent).setup().get();

        click(collection.getWindow().getDecorView(), "Save");
        assertEquals(collection.getString(R.string.validate_number_collected_required), lastToast());
        type(collection, R.id.number_of_eggs, "30");
        // 40 spoilt eggs out of 30 is refused as soon as it is typed: the spoilt field falls back
        // to 0 and good eggs stay at 30.
        type(collection, R.id.number_of_spoilt_eggs, "40");
        assertEquals("Invalid number of spoilt Eggs", lastToast());
        assertEquals("0", text(collection, R.id.number_of_spoilt_eggs));
        assertEquals("30", text(collection, R.id.number_of_good_eggs));
        type(collection, R.id.number_of_spoilt_eggs, "4");
        // Good eggs are total less spoilt: 30 - 4 = 26.
        assertEquals("26", text(collection, R.id.number_of_good_eggs));
        click(collection.getWindow().getDecorView(), "Save");
        EggCollection stored = app.getEggCollectionDao().loadAll().get(0);
        assertEquals(26, stored.getGoodEggs());
        assertEquals(4, stored.getBadEggs());
        assertEquals(30, stored.getTotalCollected());

        shadowOf(home).receiveResult(add.intent, shadowOf(collection).getResultCode(), null);
        idle();
        ListView list = section.getView().findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult edit = requested(home, EggCollectionActivity.class);
        EggCollectionActivity editing = Robolectric.buildActivity(EggCollectionActivity.class, edit.intent).setup().get();
        assertEquals("26", text(editing, R.id.number_of_good_eggs));
        // Editing spoilt eggs to 10 updates the same row: the count stays 1 and good eggs become
        // 30 - 10 = 20.
        type(editing, R.id.number_of_spoilt_eggs, "10");
        click(editing.getWindow().getDecorView(), "Save");
        assertEquals(1, app.getEggCollectionDao().count());
        assertEquals(20, app.getEggCollectionDao().loadAll().get(0).getGoodEggs());

        // A new form built from the same edit intent loads the record again, this time to delete
        // it.
        EggCollectionActivity deleting = Robolectric.buildActivity(EggCollectionActivity.class, edit.intent).setup().get();
        deleting.findViewById(R.id.btn_delete_collection).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(0, app.getEggCollectionDao().count());
    }
}
