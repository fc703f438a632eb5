/*
 * Write-only body with a uid and the new name and phone; each field has only a setter, so the
 * object is only sent.
 */
package tw.obtenor.vibotworkui.model.request;

public class ContractorEditDataRequest {
    private int uid;
    private String name;
    private String phone;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
