/*
 * Holds a month and a member id, both as text, each with a setter and no getter.
 */
package tw.obtenor.vibotworkui.model.request;

public class MemberWorkHoursRequest {
    private String month; // yyyy-MM
    private String memberId;

    public void setMonth(String month) {
        this.month = month;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
