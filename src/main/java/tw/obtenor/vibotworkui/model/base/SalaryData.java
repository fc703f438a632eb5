/*
 * Holds a date label that the screen sets, and a day string that is read back through getTime.
 */
package tw.obtenor.vibotworkui.model.base;

public class SalaryData {
    private String date; // 畫面用的日期標籤
    private String time; // yyyy-MM-dd

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }
}
