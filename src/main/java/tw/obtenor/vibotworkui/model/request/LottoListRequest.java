/*
 * Holds an int uid and a month as text; both have setters and neither has a getter.
 */
package tw.obtenor.vibotworkui.model.request;

public class LottoListRequest {
    private int uid;
    private String month; // yyyy-MM

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
