/*
 * Plain holder pairing a uid with a record id; both are ints, so unset values read as 0, not null.
 */
package tw.obtenor.vibotworkui.model.request;

public class BoundClassSubmissionRequest {
    private int uid;
    private int recordId;

    public int getUid() {
        return uid;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }
}
