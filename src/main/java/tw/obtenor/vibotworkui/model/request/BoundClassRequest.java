/*
 * Mutable holder for a bound-class request: an int uid plus unit, punch and company ids kept as
 * strings, with no checks, so unset strings stay null and uid stays 0.
 */
package tw.obtenor.vibotworkui.model.request;

public class BoundClassRequest {
    private int uid;
    private String unitId;
    private String punchId;
    private String companyId;

    public int getUid() {
        return uid;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getPunchId() {
        return punchId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setPunchId(String punchId) {
        this.punchId = punchId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
