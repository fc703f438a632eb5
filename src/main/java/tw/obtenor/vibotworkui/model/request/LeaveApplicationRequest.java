/*
 * Holds a leave application for one user: uid, reason, date, free-text others and a punch id, all
 * strings except uid. The date is kept as text and never parsed here, so its format is whatever
 * the caller supplies.
 */
package tw.obtenor.vibotworkui.model.request;

public class LeaveApplicationRequest {
    private int uid;
    private String reason;
    private String date;
    private String others;
    private String punchId;

    public int getUid() {
        return uid;
    }

    public String getReason() {
        return reason;
    }

    public String getDate() {
        return date;
    }

    public String getOthers() {
        return others;
    }

    public String getPunchId() {
        return punchId;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public void setPunchId(String punchId) {
        this.punchId = punchId;
    }
}
