/*
 * Write-only body asking for the board posts of one type for a uid.
 */
package tw.obtenor.vibotworkui.model.request;

public class BoardListRequest {
    private int uid;
    private int type;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
