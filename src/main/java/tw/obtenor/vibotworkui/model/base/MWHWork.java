/*
 * Pairs a station name with an hour count; hours is a double, so a value such as 7.5 is kept
 * whole, and it starts at 0.0.
 */
package tw.obtenor.vibotworkui.model.base;

//時間
public class MWHWork {
    // 站名
    private String punchName;

    // 時間
    private double hours;

    public String getPunchName() {
        return punchName;
    }

    public void setPunchName(String punchName) {
        this.punchName = punchName;
    }

    public double getHours() {
        return hours;
    }

    public void setHours(double hours) {
        this.hours = hours;
    }
}
