/*
 * Holds a uid and a date for a single day, which is finer than the month date in SalaryRequest.
 */
package tw.obtenor.vibotworkui.model.request;

public class SalaryDetailRequest {
    private int uid;
    private String date; // yyyy-MM-dd

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
