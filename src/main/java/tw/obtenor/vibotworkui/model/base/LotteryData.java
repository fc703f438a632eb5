/*
 * Holds one lottery entry as a mutable bean of seventeen fields, fifteen strings and two ints,
 * each with its own getter and setter. Money, dates, counts and numbers are all kept as text, so
 * any arithmetic or ordering needs parsing by the caller. Nothing links the lotteryNumber fields
 * to the number fields or derives win or prizeStatus from them; every value changes only through
 * its own setter.
 */
package tw.obtenor.vibotworkui.model.base;

public class LotteryData{
    private String lotteryId;
    private String lotteryIds;
    private String date;
    /**
     * lotteryMoney and prizeMoney are strings, so comparing them as text puts "10" before "9";
     * convert them to numbers first.
     */
    private String lotteryMoney;
    private String lotteryNumber1;
    private String lotteryNumber2;
    private String lotteryNumber3;
    /**
     * youtubeLink is stored as given, without any check of its form.
     */
    private String youtubeLink;
    private String prizePeople;
    private String prizeMoney;
    /**
     * btnStatus and prizeStatus are plain ints that start at 0; no allowed values are checked
     * here.
     */
    private int btnStatus;
    private int prizeStatus;
    private String number1;
    private String number2;
    private String number3;
    /**
     * betTime is text like date, so no time arithmetic happens in this class.
     */
    private String betTime;
    /**
     * win is a string, not a boolean, and is null until set, so a caller reading it must handle
     * null.
     */
    private String win;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getYoutubeLink() {
        return youtubeLink;
    }

    public void setYoutubeLink(String youtubeLink) {
        this.youtubeLink = youtubeLink;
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

    public int getBtnStatus() {
        return btnStatus;
    }

    public void setBtnStatus(int btnStatus) {
        this.btnStatus = btnStatus;
    }

    public int getPrizeStatus() {
        return prizeStatus;
    }

    public void setPrizeStatus(int prizeStatus) {
        this.prizeStatus = prizeStatus;
    }

    public String getNumber1() {
        return number1;
    }

    public void setNumber1(String number1) {
        this.number1 = number1;
    }

    public String getNumber2() {
        return number2;
    }

    public void setNumber2(String number2) {
        this.number2 = number2;
    }

    public String getNumber3() {
        return number3;
    }

    public void setNumber3(String number3) {
        this.number3 = number3;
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
}
