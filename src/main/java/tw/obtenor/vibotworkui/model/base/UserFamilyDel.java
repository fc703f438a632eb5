/*
 * Write-only body naming a user uid and one family member fid.
 */
package tw.obtenor.vibotworkui.model.base;

public class UserFamilyDel {
    private int uid;
    private int fid;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }
}
