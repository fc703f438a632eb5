/*
 * One leave request, read-only. Serializable so it can be passed whole in a Bundle or Intent;
 * SalaryListNewData keeps a list of these.
 */
package tw.obtenor.vibotworkui.model.base;

import java.io.Serializable;

public class LeaveData implements Serializable {
    private String status; // 未審核/同意/拒絕
    private String reason;
    private String date;
    private String punchName;

    public String getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public String getDate() {
        return date;
    }

    public String getPunchName() {
        return punchName;
    }
}
