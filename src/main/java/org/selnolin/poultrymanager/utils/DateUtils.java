/*
 * Converts dates between the stored numeric yyyyMMdd form and the dd-MMM-yyyy text shown to users,
 * and formats the age from a stored date to today. Both parsers fall back to today's date when
 * input does not match, so a bad value yields the current date rather than an error.
 */
package org.selnolin.poultrymanager.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class DateUtils {

    /**
     * Packs four year digits, two month digits and two day digits into one number, so numeric
     * order matches calendar order.
     */
    public static Long getFormattedDateAsLong(Date date) {
        SimpleDateFormat formattedDate = new SimpleDateFormat("yyyyMMdd");
        return Long.parseLong(formattedDate.format(date));
    }

    public static Long getFormattedTimeStampAsLong(Date date) {
        // The pattern writes seconds as three digits, giving a 15-digit number that still fits in
        // a long.
        SimpleDateFormat formattedDate = new SimpleDateFormat("yyyyMMddHHmmsss");
        return Long.parseLong(formattedDate.format(date));
    }

    public static String parseDBToUI(long dateAsLong) {
        String dateAsString = Long.toString(dateAsLong);
        // Only an exact eight-digit value is parsed; shorter or longer values, including the
        // 15-digit timestamp form, fall through to today's date. SimpleDateFormat is lenient by
        // default, so an out-of-range month or day rolls over instead of failing.
        String datePattern = "[\\d]{8}";
        Pattern pattern = Pattern.compile(datePattern);
        Matcher matcher = pattern.matcher(dateAsString);

        Date date;
        try {
            if (matcher.matches()) {
                SimpleDateFormat formattedDate = new SimpleDateFormat("yyyyMMdd");
                date = formattedDate.parse(dateAsString);
                return getMonthNameFormattedDate(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return getMonthNameFormattedDate(new Date());
    }

    public static Long parseUIToDB(String dateAsString) {
        // Text must be two digits, three word characters and four digits separated by dashes; the
        // month abbreviation is parsed in the device's default locale.
        String datePattern = "[\\d]{2}-[\\w]{3}-[\\d]{4}";
        Pattern pattern = Pattern.compile(datePattern);
        Matcher matcher = pattern.matcher(dateAsString);

        Date date;
        try {
            if (matcher.matches()) {
                SimpleDateFormat formattedDate = new SimpleDateFormat("dd-MMM-yyyy");
                date = formattedDate.parse(dateAsString);
                return getFormattedDateAsLong(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return getFormattedDateAsLong(new Date());
    }

    private static String getFormattedDateTime(Date date) {
        SimpleDateFormat formattedDate = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        return formattedDate.format(date);
    }

    private static String getMonthNameFormattedDate(Date date) {
        SimpleDateFormat formattedDate = new SimpleDateFormat("dd-MMM-yyyy");
        return formattedDate.format(date);
    }

    public static String getFormattedAge(long acquiredDate) {
        String fromDate = Long.toString(acquiredDate);
        String today = Long.toString(getFormattedDateAsLong(new Date()));

        // Splits the stored value by character position into year, month and day, so it expects an
        // eight-digit yyyyMMdd value; both ends are midnight in the default time zone.
        DateTime start = new DateTime(Integer.parseInt(StringUtils.left(fromDate, 4)),
                Integer.parseInt(StringUtils.mid(fromDate, 4, 2)),
                Integer.parseInt(StringUtils.right(fromDate, 2)), 0, 0, 0, 0);
        DateTime end = new DateTime(Integer.parseInt(StringUtils.left(today, 4)), Integer
                .parseInt(StringUtils.mid(today, 4, 2)),
                Integer.parseInt(StringUtils.right(today, 2)), 0, 0, 0, 0);

        Period period = new Period(start, end);

        // Prints years, months, weeks and days with letter suffixes, omitting zero fields, so a
        // gap of ten days prints 1w3d; a date later than today gives negative parts.
        PeriodFormatter ageFormatter = new PeriodFormatterBuilder()
                .appendYears().appendSuffix("y")
                .appendMonths().appendSuffix("m")
                .appendWeeks().appendSuffix("w")
                .appendDays().appendSuffix("d")
                .toFormatter();
        return ageFormatter.print(period);
    }
}
