/*
 * Write-only body naming the language entry id to remove for a uid.
 */
package tw.obtenor.vibotworkui.model.request;

public class DelLangRequest {
    private int id;
    private int uid;

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
