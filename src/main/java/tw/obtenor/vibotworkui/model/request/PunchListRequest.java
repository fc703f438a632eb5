/*
 * Holds one int uid, set through its setter, with no getter.
 */
package tw.obtenor.vibotworkui.model.request;

public class PunchListRequest {
    private int uid;

    public void setUid(int uid) {
        this.uid = uid;
    }
}
