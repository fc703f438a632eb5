/*
 * Write-only body for one leave request over one or more dates. uid and punchId are strings,
 * unlike the int uid of other requests, and setDates stores the given list itself.
 */
package tw.obtenor.vibotworkui.model.request;

import java.util.ArrayList;

public class AddLeaveNewRequest {
    private String uid;
    private String others;
    private ArrayList<String> dates;
    private String reason;
    private String punchId;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public void setDates(ArrayList<String> dates) {
        this.dates = dates;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setPunchId(String punchId) {
        this.punchId = punchId;
    }
}
