/*
 * One loan record, read-only. Status and type are int codes with the meanings noted on their
 * fields, so callers compare against those codes. Money is a double, and dates stay strings, so
 * callers parse createdate with its noted pattern.
 */
package tw.obtenor.vibotworkui.model.base;

public class LoanData {
    private int loanId;
    private int status; // 0 未撥款, 1 已撥款, 2 已取消
    private int type; // 1 匯款, 2 現金
    private String groupName;
    private String managerName;
    private double money;
    private String createdate; // yyyy-MM-dd HH:mm:ss
    private String agreedate;
    private String qrcode;

    public int getLoanId() {
        return loanId;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getManagerName() {
        return managerName;
    }

    public double getMoney() {
        return money;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getAgreedate() {
        return agreedate;
    }

    public String getQrcode() {
        return qrcode;
    }
}
