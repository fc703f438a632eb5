/*
 * One lottery history entry, read-only: the period, the prize code, the creation time and three
 * number fields, which are kept as strings rather than ints.
 */
package tw.obtenor.vibotworkui.model.base;

public class LotteryHistory {
    private int lzId; // 期數
    private int prize; // 0 有效, 1 得標, 其他 無效
    private String createTime;
    private String number1;
    private String number2;
    private String number3;

    public int getLzId() {
        return lzId;
    }

    public int getPrize() {
        return prize;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getNumber1() {
        return number1;
    }

    public String getNumber2() {
        return number2;
    }

    public String getNumber3() {
        return number3;
    }
}
