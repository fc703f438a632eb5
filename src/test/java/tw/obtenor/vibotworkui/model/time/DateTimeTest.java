/*
 * Tests DateTime parsing, month arithmetic and the week array against fixed dates in March 2024
 * and nearby. Each case checks a result through toString with an explicit pattern, so the asserts
 * depend only on DateTime's fields.
 */
package tw.obtenor.vibotworkui.model.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.text.ParseException;
import java.util.Calendar;

public class DateTimeTest {

    @Test
    public void parsesTheFormsTheScreensPass() throws ParseException {
        // Seven dash-separated parts, none zero-padded, are read as year, month, day, hour,
        // minute, second and millisecond.
        assertEquals("2024-03-05 00:00:00.000", DateTime.parse("2024-3-5-0-0-0-0").toString("yyyy-MM-dd HH:mm:ss.SSS"));
        assertEquals("2024-03-05 00:00:00", DateTime.parse("2024-03-05").toString("yyyy-MM-dd HH:mm:ss"));
        assertEquals("2021-11-05 17:03:00", DateTime.parse("2021-11-5 17:03:0.0").toString("yyyy-MM-dd HH:mm:ss"));
        assertEquals("2024-03-05 08:30:15", DateTime.parse("2024-03-05 08:30:15").toString("yyyy-MM-dd HH:mm:ss"));
        // A wrong separator, month 13, 30 February, a non-numeric year and an empty string must
        // each throw ParseException. An impossible day must not roll over into the next month.
        for (String bad : new String[]{"2024/03", "2024-13-01", "2024-02-30", "abc-1-1", ""}) {
            try {
                DateTime.parse(bad);
                fail(bad);
            } catch (ParseException expected) {
            }
        }
    }

    @Test
    public void monthArithmeticCrossesTheYearAndLeavesTheOriginal() {
        DateTime december = new DateTime(2023, 12, 15);
        DateTime january = december.add(DateTime.DateTimePart.Month, 1);
        // add returns a new object and leaves the receiver at December.
        assertNotSame(december, january);
        assertEquals("2024-01-15", january.toString("yyyy-MM-dd"));
        assertEquals(12, december.getMonth());
        assertEquals("2023-12-15", january.subtract(DateTime.DateTimePart.Month, 1).toString("yyyy-MM-dd"));
        // 31 January plus a month lands on 29 February in leap year 2024, the last day of the
        // month.
        assertEquals("2024-02-29", new DateTime(2024, 1, 31).add(DateTime.DateTimePart.Month, 1).toString("yyyy-MM-dd"));
        assertEquals(Calendar.SUNDAY, new DateTime(2024, 3, 3).getDayOfWeek());
        // 28 February to 1 March 2024 spans 29 February, so the difference is two days in
        // milliseconds.
        assertEquals(2 * TimeSpan.DAY_IN_MILLISECOND, new DateTime(2024, 3, 1).subtract(new DateTime(2024, 2, 28)).ms);
    }

    @Test
    public void thisWeekRunsFromMondayToSundayWithMondayAtMidnight() throws ParseException {
        // 6 March 2024 is a Wednesday. Index 0 holds the week's Sunday (the 10th), and 1 through 6
        // hold Monday the 4th through Saturday the 9th. This follows Calendar's day numbers minus
        // one, with times set to midnight.
        DateTime[] week = DateTime.parse("2024-03-06 15:20:00").getThisWeek();
        assertEquals(7, week.length);
        assertEquals("2024-03-10 00:00:00", week[0].toString("yyyy-MM-dd HH:mm:ss"));
        assertEquals("2024-03-04 00:00:00", week[1].toString("yyyy-MM-dd HH:mm:ss"));
        assertEquals("2024-03-09", week[6].toString("yyyy-MM-dd"));
        // a Sunday ends its week, whose Monday here lies in the year before
        DateTime[] sundays = new DateTime(2023, 1, 1).getThisWeek();
        assertEquals("2023-01-01", sundays[0].toString("yyyy-MM-dd"));
        assertEquals("2022-12-26", sundays[1].toString("yyyy-MM-dd"));
    }
}
