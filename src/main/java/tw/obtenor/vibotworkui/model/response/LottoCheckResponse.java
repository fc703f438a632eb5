/*
 * Holds one lottery check result as plain fields, with a getter and setter for each and no other
 * logic. Nothing is computed, checked or linked between fields here: every value stays exactly as
 * last set, and an unset field reads back as null. Amounts, counts, drawn numbers and the bet time
 * are all kept as text, so any parsing or arithmetic falls to whoever reads them.
 */
package tw.obtenor.vibotworkui.model.response;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.model.base.LotteryHistory;

public class LottoCheckResponse {
    private String status;
    private String message;
    private String lotteryId;
    /**
     * Money is a String, so a value such as "1,000" or an empty string is stored as given; no
     * numeric check happens on set.
     */
    private String lotteryMoney;
    /**
     * The three drawn numbers sit in separate fields with no order or uniqueness enforced among
     * them or against userNumber1 to userNumber3.
     */
    private String lotteryNumber1;
    private String lotteryNumber2;
    private String lotteryNumber3;
    private String prizePeople;
    private String prizeMoney;
    private String userNumber1;
    private String userNumber2;
    private String userNumber3;
    private String betTime;
    /**
     * win is text and is not derived here from comparing the drawn and user numbers; it holds only
     * what setWin was given.
     */
    private String win;
    /**
     * lotteryIds is a single String kept apart from lotteryId and from lotteryHistory; the class
     * keeps no link between them.
     */
    private String lotteryIds;
    private ArrayList<LotteryHistory> lotteryHistory;
    private String prizeMoney2;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLotteryId() {
        return lotteryId;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    public String getLotteryMoney() {
        return lotteryMoney;
    }

    public void setLotteryMoney(String lotteryMoney) {
        this.lotteryMoney = lotteryMoney;
    }

    public String getLotteryNumber1() {
        return lotteryNumber1;
    }

    public void setLotteryNumber1(String lotteryNumber1) {
        this.lotteryNumber1 = lotteryNumber1;
    }

    public String getLotteryNumber2() {
        return lotteryNumber2;
    }

    public void setLotteryNumber2(String lotteryNumber2) {
        this.lotteryNumber2 = lotteryNumber2;
    }

    public String getLotteryNumber3() {
        return lotteryNumber3;
    }

    public void setLotteryNumber3(String lotteryNumber3) {
        this.lotteryNumber3 = lotteryNumber3;
    }

    public String getPrizePeople() {
        return prizePeople;
    }

    public void setPrizePeople(String prizePeople) {
        this.prizePeople = prizePeople;
    }

    public String getPrizeMoney() {
        return prizeMoney;
    }

    public void setPrizeMoney(String prizeMoney) {
        this.prizeMoney = prizeMoney;
    }

    public String getUserNumber1() {
        return userNumber1;
    }

    public void setUserNumber1(String userNumber1) {
        this.userNumber1 = userNumber1;
    }

    public String getUserNumber2() {
        return userNumber2;
    }

    public void setUserNumber2(String userNumber2) {
        this.userNumber2 = userNumber2;
    }

    public String getUserNumber3() {
        return userNumber3;
    }

    public void setUserNumber3(String userNumber3) {
        this.userNumber3 = userNumber3;
    }

    public String getBetTime() {
        return betTime;
    }

    public void setBetTime(String betTime) {
        this.betTime = betTime;
    }

    public String getWin() {
        return win;
    }

    public void setWin(String win) {
        this.win = win;
    }

    public String getLotteryIds() {
        return lotteryIds;
    }

    public void setLotteryIds(String lotteryIds) {
        this.lotteryIds = lotteryIds;
    }

    public ArrayList<LotteryHistory> getLotteryHistory() {
        return lotteryHistory;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list, or to the one
     * getLotteryHistory returns, show up in this object.
     */
    public void setLotteryHistory(ArrayList<LotteryHistory> lotteryHistory) {
        this.lotteryHistory = lotteryHistory;
    }

    public String getPrizeMoney2() {
        return prizeMoney2;
    }

    public void setPrizeMoney2(String prizeMoney2) {
        this.prizeMoney2 = prizeMoney2;
    }
}
