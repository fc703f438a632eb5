/*
 * Holds the uid as text, unlike the int uids elsewhere, along with an int item id.
 */
package tw.obtenor.vibotworkui.model.request;

public class NewsReadRequest {
    private String uid;
    private int id;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setId(int id) {
        this.id = id;
    }
}
