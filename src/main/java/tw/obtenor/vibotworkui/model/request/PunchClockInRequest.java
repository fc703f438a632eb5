/*
 * Holds one clock-in record: uid, unit, punch, company and mid ids as ints, plus an mType string,
 * a date string and a uuid string. It has no FormName annotations and no checks; unset ints read 0
 * and unset strings read null.
 */
package tw.obtenor.vibotworkui.model.request;

public class PunchClockInRequest {
    private int uid;
    /**
     * unitId, punchId and companyId are ints here but Strings in BoundClassRequest, so values
     * moving between the two classes need converting.
     */
    private int unitId;
    private int punchId;
    private int companyId;
    private int mid;
    private String mType;
    private String date;
    private String uuid;

    public int getUid() {
        return uid;
    }

    public int getUnitId() {
        return unitId;
    }

    public int getPunchId() {
        return punchId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public int getMid() {
        return mid;
    }

    /**
     * The accessor pair for mType is named getMType and setMType, with a capital M.
     */
    public String getMType() {
        return mType;
    }

    public String getDate() {
        return date;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setPunchId(int punchId) {
        this.punchId = punchId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setMType(String mType) {
        this.mType = mType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
