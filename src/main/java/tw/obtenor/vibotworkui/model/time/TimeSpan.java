/*
 * Holds a signed duration as one millisecond count and derives calendar-style parts from it. The
 * constructors fold day, hour, minute, second and millisecond fields into that count, and add and
 * subtract return new spans. The component getters split the count by integer division and
 * remainder, while the total getters scale it to fractional values through reciprocal constants.
 */
package tw.obtenor.vibotworkui.model.time;

public class TimeSpan {
    public static final long DAY_IN_MILLISECOND = 24 * 3600 * 1000;
    /**
     * Each MILLISECOND_PER_* value is the reciprocal of the matching *_IN_MILLISECOND length, e.g.
     * 1 / 86,400,000 for a day, so the getTotal methods multiply instead of divide.
     */
    public static final double MILLISECOND_PER_DAY = 1.1574074074074074e-08;
    public static final double MILLISECOND_PER_MINUTE = 1.6666666666666667e-05;
    public static final double MILLISECOND_PER_SECOND = 1 / 1000.0;
    public static final double MILLISECOND_PER_HOUR = 2.7777777777777776e-07;
    public static final double MILLISECOND_PER_WEEK = 1.6534391534391535e-09;
    public static final long MINUTE_IN_MILLISECOND = 1000 * 60;
    public static final long SECOND_IN_MILLISECOND = 1000;
    public static final long HOUR_IN_MILLISECOND = 3600 * 1000;
    public static final long WEEK_IN_MILLISECOND = 7 * DAY_IN_MILLISECOND;

    public long ms = 0;

    public TimeSpan(int day, int hour, int minute, int second, int millisecond) {
        // The long literals make every term long, so large day counts do not overflow int.
        // Example: (1, 2, 3, 4, 5) gives (86400 + 7200 + 180 + 4) * 1000 + 5 = 93,784,005.
        ms = ((day * 3600L * 24L) + hour * 3600L + minute * 60L + second) * 1000 + millisecond;
    }

    public TimeSpan(long millisecond) {
        ms = millisecond;
    }

    public TimeSpan(int hour, int minute, int second) {
        this(0, hour, minute, second, 0);
    }

    public TimeSpan(int day, int hour, int minute, int second) {
        this(day, hour, minute, second, 0);
    }

    public TimeSpan add(TimeSpan span) {
        final long newMs = ms + span.ms;
        return new TimeSpan(newMs);
    }

    public TimeSpan subtract(TimeSpan span) {
        final long newMs = ms - span.ms;
        return new TimeSpan(newMs);
    }

    public int getWeeks() {
        return (int) (ms / WEEK_IN_MILLISECOND);
    }

    public int getDays() {
        // Returns whole days without wrapping at 7, cast to int.
        return (int) (ms / DAY_IN_MILLISECOND);
    }


    public int getHours() {
        // Wrapped to 0-23 for positive spans: 93,784,005 ms gives 26 % 24 = 2. Negative spans give
        // negative parts because Java's remainder keeps the sign of the dividend.
        return (int) ((ms / HOUR_IN_MILLISECOND) % 24);
    }

    public int getMilliseconds() {
        return (int) (ms % 1000);
    }

    public int getMinutes() {
        return (int) ((ms / MINUTE_IN_MILLISECOND) % 60);
    }

    public int getSeconds() {
        return (int) ((ms / SECOND_IN_MILLISECOND) % 60);
    }


    public double getTotalWeeks() {
        return ms * MILLISECOND_PER_WEEK;
    }


    public double getTotalDays() {
        return ms * MILLISECOND_PER_DAY;
    }


    public double getTotalHours() {
        // Keeps the fraction: 93,784,005 ms gives about 26.05 hours.
        return ms * MILLISECOND_PER_HOUR;
    }


    public long getTotalMilliseconds() {
        return ms;
    }

    public double getTotalMinutes() {
        return ms * MILLISECOND_PER_MINUTE;
    }

    public double getTotalSeconds() {
        return (ms * MILLISECOND_PER_SECOND);
    }
}
