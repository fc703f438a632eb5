/*
 * Write-only body asking for a loan for one member of a group, with its payment type, amount,
 * location string and a uuid.
 */
package tw.obtenor.vibotworkui.model.request;

public class LoanAddRequest {
    private int type; // 1 匯款, 2 現金
    /**
     * Takes whole amounts only, while LoanData reports money as a double.
     */
    private int money;
    private int groupId;
    private int memberId;
    private String gps; // 緯度,經度
    private String uuid;

    public void setType(int type) {
        this.type = type;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
