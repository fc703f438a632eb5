/*
 * A single day number, read-only, with no month or year.
 */
package tw.obtenor.vibotworkui.model.base;

public class LeaveNewDate {
    private int day; // 有請假的日

    public int getDay() {
        return day;
    }
}
