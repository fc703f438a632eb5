/*
 * Holds one lottery's details as a plain bean. It covers status and message, ids, a date, money
 * amounts, three drawn numbers and three user numbers as strings, participant counts, two prize
 * lists and a history list. No accessor carries a FormName tag and no setter checks or links
 * values. Totals, counts and lists therefore agree only as far as the values assigned to them do.
 */
package tw.obtenor.vibotworkui.model.response;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.model.base.LotteryHistory;
import tw.obtenor.vibotworkui.model.base.PrizeMemberData;

/**
 * A fresh instance holds null in every String and list field, 0 in every int, and 0.0 in
 * prizeMember2money.
 */
public class LotteryDetailResponse {
    private String status;
    private String message;
    /**
     * lotteryId and lotteryIds are two distinct String fields with separate accessors; setting one
     * leaves the other unchanged.
     */
    private String lotteryId;
    private String lotteryIds;
    /**
     * lotteryStatus, betStatus and prizeStatus are plain ints, and no allowed range is enforced
     * here.
     */
    private int lotteryStatus;
    private String lotteryDate;
    /**
     * Both of these money amounts are ints, unlike prizeMember2money, which is a double.
     */
    private int lotteryBeforeMoney;
    private int lotteryMoney;
    /**
     * Stored verbatim as a String; nothing here checks that it holds a link.
     */
    private String youtubeLink;
    /**
     * The drawn numbers are Strings, so a value such as "07" keeps its leading zero, which an int
     * field would drop.
     */
    private String lotteryNumber1;
    private String lotteryNumber2;
    private String lotteryNumber3;
    private int prizePeople;
    private int prizeMoney;
    /**
     * The user's three numbers mirror the three drawn numbers as Strings, and this class never
     * compares them.
     */
    private String userNumber1;
    private String userNumber2;
    private String userNumber3;
    /**
     * totalPeople is stored on its own, and nothing checks it against betPeople0 through
     * betPeople3. Counts of 3, 2, 1 and 0 can sit beside any totalPeople value.
     */
    private int totalPeople;
    private int betPeople0;
    private int betPeople1;
    private int betPeople2;
    private int betPeople3;
    private String betTime;
    /**
     * Two lists of the same PrizeMemberData type are kept apart, each null until set.
     */
    private ArrayList<PrizeMemberData> prizeMember;
    private ArrayList<PrizeMemberData> prizeMember2;
    private int betStatus;
    private int prizeStatus;
    /**
     * This is the only double among the money fields, which otherwise include the int prizeMoney
     * and prizeMoney2.
     */
    private double prizeMember2money;
    private int prizeNumbers;
    /**
     * History entries are LotteryHistory items held in a list of their own.
     */
    private ArrayList<LotteryHistory> lotteryHistory;
    private int prizeMoney2;
    /**
     * win is text rather than a boolean or number, so its values are whatever strings the setter
     * is given.
     */
    private String win;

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

    public String getLotteryIds() {
        return lotteryIds;
    }

    public void setLotteryIds(String lotteryIds) {
        this.lotteryIds = lotteryIds;
    }

    public int getLotteryStatus() {
        return lotteryStatus;
    }

    public void setLotteryStatus(int lotteryStatus) {
        this.lotteryStatus = lotteryStatus;
    }

    public String getLotteryDate() {
        return lotteryDate;
    }

    public void setLotteryDate(String lotteryDate) {
        this.lotteryDate = lotteryDate;
    }

    public int getLotteryBeforeMoney() {
        return lotteryBeforeMoney;
    }

    public void setLotteryBeforeMoney(int lotteryBeforeMoney) {
        this.lotteryBeforeMoney = lotteryBeforeMoney;
    }

    public int getLotteryMoney() {
        return lotteryMoney;
    }

    public void setLotteryMoney(int lotteryMoney) {
        this.lotteryMoney = lotteryMoney;
    }

    public String getYoutubeLink() {
        return youtubeLink;
    }

    public void setYoutubeLink(String youtubeLink) {
        this.youtubeLink = youtubeLink;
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

    public int getPrizePeople() {
        return prizePeople;
    }

    public void setPrizePeople(int prizePeople) {
        this.prizePeople = prizePeople;
    }

    public int getPrizeMoney() {
        return prizeMoney;
    }

    public void setPrizeMoney(int prizeMoney) {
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

    public int getTotalPeople() {
        return totalPeople;
    }

    public void setTotalPeople(int totalPeople) {
        this.totalPeople = totalPeople;
    }

    public int getBetPeople0() {
        return betPeople0;
    }

    public void setBetPeople0(int betPeople0) {
        this.betPeople0 = betPeople0;
    }

    public int getBetPeople1() {
        return betPeople1;
    }

    public void setBetPeople1(int betPeople1) {
        this.betPeople1 = betPeople1;
    }

    public int getBetPeople2() {
        return betPeople2;
    }

    public void setBetPeople2(int betPeople2) {
        this.betPeople2 = betPeople2;
    }

    public int getBetPeople3() {
        return betPeople3;
    }

    public void setBetPeople3(int betPeople3) {
        this.betPeople3 = betPeople3;
    }

    public String getBetTime() {
        return betTime;
    }

    public void setBetTime(String betTime) {
        this.betTime = betTime;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object.
     */
    public ArrayList<PrizeMemberData> getPrizeMember() {
        return prizeMember;
    }

    public void setPrizeMember(ArrayList<PrizeMemberData> prizeMember) {
        this.prizeMember = prizeMember;
    }

    public int getBetStatus() {
        return betStatus;
    }

    public void setBetStatus(int betStatus) {
        this.betStatus = betStatus;
    }

    public int getPrizeStatus() {
        return prizeStatus;
    }

    public void setPrizeStatus(int prizeStatus) {
        this.prizeStatus = prizeStatus;
    }

    public double getPrizeMember2money() {
        return prizeMember2money;
    }

    public void setPrizeMember2money(double prizeMember2money) {
        this.prizeMember2money = prizeMember2money;
    }

    public int getPrizeNumbers() {
        return prizeNumbers;
    }

    public void setPrizeNumbers(int prizeNumbers) {
        this.prizeNumbers = prizeNumbers;
    }

    /**
     * Like getPrizeMember, this hands back the same list object that setPrizeMember2 stored.
     */
    public ArrayList<PrizeMemberData> getPrizeMember2() {
        return prizeMember2;
    }

    public void setPrizeMember2(ArrayList<PrizeMemberData> prizeMember2) {
        this.prizeMember2 = prizeMember2;
    }

    public ArrayList<LotteryHistory> getLotteryHistory() {
        return lotteryHistory;
    }

    public void setLotteryHistory(ArrayList<LotteryHistory> lotteryHistory) {
        this.lotteryHistory = lotteryHistory;
    }

    public int getPrizeMoney2() {
        return prizeMoney2;
    }

    public void setPrizeMoney2(int prizeMoney2) {
        this.prizeMoney2 = prizeMoney2;
    }

    public String getWin() {
        return win;
    }

    public void setWin(String win) {
        this.win = win;
    }
}
