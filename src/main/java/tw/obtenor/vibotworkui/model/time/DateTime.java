/*
 * Each instance owns one Calendar from Calendar.getInstance(), so it follows the device's time
 * zone and locale. getTime hands out a clone, and add builds its result from the epoch
 * milliseconds alone, so no two instances share a Calendar. parse is the only place that turns
 * leniency off, and only long enough to reject impossible dates.
 */
package tw.obtenor.vibotworkui.model.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A point in time on the device's calendar. add and subtract return new instances; only setMonth
 * and setDay change this one. Months are 1-based and getDayOfWeek counts Sunday as 1.
 */
public class DateTime {
    /**
     * Each constant holds its Calendar field id for use by add; there is no part for minutes or
     * milliseconds.
     */
    public enum DateTimePart {
        Year(Calendar.YEAR), Month(Calendar.MONTH), Day(Calendar.DAY_OF_MONTH), Hour(Calendar.HOUR_OF_DAY),
        Second(Calendar.SECOND);

        final int field;

        DateTimePart(int field) {
            this.field = field;
        }
    }

    private final Calendar calendar = Calendar.getInstance();

    public DateTime(long millisecond) {
        calendar.setTimeInMillis(millisecond);
    }

    public DateTime(int year, int month, int day) {
        // clear wipes the current time that getInstance filled in, so the result is 00:00:00.000.
        // For example, (2024, 3, 5) sets Calendar's 0-based MONTH to 2.
        calendar.clear();
        calendar.set(year, month - 1, day);
    }

    public static DateTime now() {
        return new DateTime(System.currentTimeMillis());
    }

    public static DateTime today() {
        DateTime now = now();
        return new DateTime(now.getYear(), now.getMonth(), now.getDay());
    }

    /**
     * Reads the numbers of a date and an optional time, separated by '-', ' ', ':' or '.':
     * "2024-3-5", "2024-3-5-0-0-0-0" (y-M-d-H-m-s-S), "2021-11-5 17:03:0.0", "2024-03-05 08:30:00".
     */
    public static DateTime parse(String text) throws ParseException {
        // A null text yields no parts and fails the count check. A run of separators counts as
        // one, so "2024-03-05 08:30:00" gives 6 parts.
        String[] parts = text == null ? new String[0] : text.trim().split("[-: .]+");
        if (parts.length < 3 || parts.length > 7) {
            throw new ParseException("Unparseable date: " + text, 0);
        }
        // Parts that are absent stay 0, so a bare date means midnight. The seventh number is taken
        // as milliseconds exactly as written, so "17:03:0.5" gives 0 s and 5 ms.
        int[] values = new int[7];
        try {
            for (int i = 0; i < parts.length; i++) {
                values[i] = Integer.parseInt(parts[i]);
            }
        } catch (NumberFormatException e) {
            throw new ParseException("Unparseable date: " + text, 0);
        }
        DateTime dateTime = new DateTime(values[0], values[1], values[2]);
        // With leniency off, fields are no longer rolled over, so "2024-2-30" or month 13 throws
        // once the time is computed below.
        dateTime.calendar.setLenient(false);
        dateTime.calendar.set(Calendar.HOUR_OF_DAY, values[3]);
        dateTime.calendar.set(Calendar.MINUTE, values[4]);
        dateTime.calendar.set(Calendar.SECOND, values[5]);
        dateTime.calendar.set(Calendar.MILLISECOND, values[6]);
        try {
            dateTime.calendar.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            throw new ParseException("Unparseable date: " + text, 0);
        }
        // Leniency is restored so that setMonth and setDay roll over again; for example,
        // setDay(32) in January lands on February 1.
        dateTime.calendar.setLenient(true);
        return dateTime;
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getDayOfWeek() {
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public void setMonth(int month) {
        calendar.set(Calendar.MONTH, month - 1);
    }

    public void setDay(int day) {
        calendar.set(Calendar.DAY_OF_MONTH, day);
    }

    public Calendar getTime() {
        return (Calendar) calendar.clone();
    }

    public DateTime add(DateTimePart part, int value) {
        // Calendar.add pins the day to the end of the month, so January 31 plus one Month gives
        // the last day of February.
        DateTime dateTime = new DateTime(calendar.getTimeInMillis());
        dateTime.calendar.add(part.field, value);
        return dateTime;
    }

    public DateTime subtract(DateTimePart part, int value) {
        return add(part, -value);
    }

    public TimeSpan subtract(DateTime dateTime) {
        return new TimeSpan(calendar.getTimeInMillis() - dateTime.calendar.getTimeInMillis());
    }

    /**
     * The week that holds this day, Monday to Sunday, each at 00:00, indexed as getDayOfWeek() - 1:
     * [0] is its Sunday, [1] its Monday (on or before this day) … [6] its Saturday.
     */
    public DateTime[] getThisWeek() {
        // (dayOfWeek + 5) % 7 counts the days back to Monday: Sunday (1) gives 6, Monday (2) gives
        // 0, and Thursday (5) gives 3.
        DateTime monday = new DateTime(getYear(), getMonth(), getDay()).subtract(DateTimePart.Day, (getDayOfWeek() + 5) % 7);
        DateTime[] week = new DateTime[7];
        for (int i = 0; i < 7; i++) {
            // (i + 6) % 7 places Monday plus 6 days, which is the Sunday, at index 0 and Monday
            // itself at index 1.
            week[i] = monday.add(DateTimePart.Day, (i + 6) % 7);
        }
        return week;
    }

    public String toString(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }
}
