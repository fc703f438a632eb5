/*
 * Exposes figures for the lottery together with a list of LotteryData entries. Every field is
 * read-only here and stays zero or null unless it is filled from outside.
 */
package tw.obtenor.vibotworkui.model.response;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.model.base.LotteryData;

public class LottoListResponse {
    /**
     * prizes, a double, and prize, an int, differ by only one letter, so keep the two apart when
     * reading them.
     */
    private double prizes; // 得標機率 (%)
    private int times; // 參與期數
    private int prize; // 已得標期數
    private double betMoney;
    private double prizeMoney;
    private ArrayList<LotteryData> lottery;

    public double getPrizes() {
        return prizes;
    }

    public int getTimes() {
        return times;
    }

    public int getPrize() {
        return prize;
    }

    public double getBetMoney() {
        return betMoney;
    }

    public double getPrizeMoney() {
        return prizeMoney;
    }

    public ArrayList<LotteryData> getLottery() {
        return lottery;
    }
}
