/*
 * Holds a uid and a lottery id, both ints set through setters and zero until set.
 */
package tw.obtenor.vibotworkui.model.request;

public class LotteryDetailRequest {
    private int uid;
    private int lotteryId;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setLotteryId(int lotteryId) {
        this.lotteryId = lotteryId;
    }
}
