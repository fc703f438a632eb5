/*
 * One bet of a prize period, read-only: the bettor's name and ID number, a whole-number amount,
 * the bet time as a string and the period.
 */
package tw.obtenor.vibotworkui.model.base;

public class PrizeMemberData {
    private String userName;
    private String userId; // 身分證字號
    private int money;
    private String betTime;
    private int prizeId; // 期數

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public int getMoney() {
        return money;
    }

    public String getBetTime() {
        return betTime;
    }

    public int getPrizeId() {
        return prizeId;
    }
}
