/*
 * One leave request under a LeaveNewData date, read-only: reason, status and unit name as strings,
 * plus the refusal reason and any extra notes.
 */
package tw.obtenor.vibotworkui.model.base;

public class LeaveNewUnitDate {
    private String reason;
    private String status;
    private String punchName;
    private String remarks; // 拒絕原因
    private String others; // 其他說明

    public String getReason() {
        return reason;
    }

    public String getStatus() {
        return status;
    }

    public String getPunchName() {
        return punchName;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getOthers() {
        return others;
    }
}
