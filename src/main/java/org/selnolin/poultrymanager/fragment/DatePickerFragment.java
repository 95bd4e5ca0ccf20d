package org.selnolin.poultrymanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;

import org.joda.time.DateTime;

/**
 * This is simply a pass-through to the CalendarDatePickerDialogFragment.
 * It allows the calling activity to take specific action
 * when a date is set.
 */
public class DatePickerFragment extends ActionBarActivity implements
        CalendarDatePickerDialogFragment.OnDateSetListener {

    /**
     * Result code returned to the caller once a date has been picked.
     */
    public static final int DATE_PICKER = 9999;

    /**
     * Request->response datastore string.
     */
    public static final String DATE_REQUEST = "datePicker";

    /**
     * Fragment manager tag name.
     */
    private static final String FRAG_TAG_DATE_PICKER = "fragment_date_picker_name";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the open picker; onResume re-attaches
        // it.
        if (savedInstanceState != null) {
            return;
        }

        // The direct creation and instantiation of the fragment:
        FragmentManager fm = getSupportFragmentManager();
        // Joda months run 1 to 12 while the picker takes 0 to 11, so March (3) is passed as 2.
        DateTime now = DateTime.now();
        CalendarDatePickerDialogFragment calendarDatePickerDialogFragment =
                CalendarDatePickerDialogFragment
                        .newInstance(this, now.getYear(), now.getMonthOfYear() - 1,
                                now.getDayOfMonth());
        calendarDatePickerDialogFragment.show(fm, FRAG_TAG_DATE_PICKER);
    }

    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear,
                          int dayOfMonth) {
        // Provide a date format with the decimals filled in for date/month
        DecimalFormat dfTwoDigits = new DecimalFormat("00");
        // Builds day-month-year with a two-digit day and the default locale's short month name.
        // Day 5 becomes "05". monthOfYear is already 0-based, so it indexes getShortMonths()
        // directly.
        String dateString = dfTwoDigits.format(dayOfMonth) + "-" +
                // This month goes from 0-11
                // Return a displayable value
                new DateFormatSymbols().getShortMonths()[monthOfYear] + "-" +
                // Set the year
                year;

        Intent result = new Intent();
        result.putExtra(DATE_REQUEST, dateString);
        // DATE_PICKER is sent as the result code instead of RESULT_OK, so callers must test for
        // 9999. The date string travels under DATE_REQUEST.
        setResult(DATE_PICKER, result);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Get the dialog after going away from this and returning ...
        CalendarDatePickerDialogFragment calendarDatePickerDialogFragment =
                (CalendarDatePickerDialogFragment)
                        getSupportFragmentManager()
                                .findFragmentByTag(FRAG_TAG_DATE_PICKER);
        // Re-attaches this activity to a dialog the fragment manager restored, so the picked date
        // still reaches onDateSet. If no dialog is showing, nothing happens.
        if (calendarDatePickerDialogFragment != null) {
            calendarDatePickerDialogFragment.setOnDateSetListener(this);
        }
    }
}
