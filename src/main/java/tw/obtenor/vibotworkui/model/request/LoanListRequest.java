/*
 * Write-only body that filters loans by member, month and an int status; its fields have only
 * setters.
 */
package tw.obtenor.vibotworkui.model.request;

public class LoanListRequest {
    private int memberId;
    private String month; // yyyy-MM
    private int status;

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
