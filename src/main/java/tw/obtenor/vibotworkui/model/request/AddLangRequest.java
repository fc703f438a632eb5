/*
 * Write-only body that adds a language name to the user with the given uid.
 */
package tw.obtenor.vibotworkui.model.request;

public class AddLangRequest {
    private int uid;
    private String name;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }
}
