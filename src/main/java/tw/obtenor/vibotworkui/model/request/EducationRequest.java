/*
 * Carries one user's education and work history update: a uid, four school strings, six company
 * strings, plus reportday, member_number and prouppunch. All values are set and read through plain
 * accessors, and nothing validates, orders or trims them, so an unset slot stays null. The same
 * thirteen string names appear in EditAllRequest, which also annotates them with FormName; this
 * class has no annotations.
 */
package tw.obtenor.vibotworkui.model.request;

public class EducationRequest {

    private int uid;
    /**
     * Slots are fixed fields, so a fifth school or a seventh company needs a new field and
     * accessor pair here, and the matching fields in EditAllRequest would need the same.
     */
    private String school1;
    private String school2;
    private String school3;
    private String school4;
    private String company1;
    private String company2;
    private String company3;
    private String company4;
    private String company5;
    private String company6;
    private String reportday;
    private String member_number;
    private String prouppunch;

    public int getUid() {
        return uid;
    }

    public String getSchool1() {
        return school1;
    }

    public String getSchool2() {
        return school2;
    }

    public String getSchool3() {
        return school3;
    }

    public String getSchool4() {
        return school4;
    }

    public String getCompany1() {
        return company1;
    }

    public String getCompany2() {
        return company2;
    }

    public String getCompany3() {
        return company3;
    }

    public String getCompany4() {
        return company4;
    }

    public String getCompany5() {
        return company5;
    }

    public String getCompany6() {
        return company6;
    }

    /**
     * setUid takes a primitive int, so uid reads 0 when it was never set.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setSchool1(String school1) {
        this.school1 = school1;
    }

    public void setSchool2(String school2) {
        this.school2 = school2;
    }

    public void setSchool3(String school3) {
        this.school3 = school3;
    }

    public void setSchool4(String school4) {
        this.school4 = school4;
    }

    public void setCompany1(String company1) {
        this.company1 = company1;
    }

    public void setCompany2(String company2) {
        this.company2 = company2;
    }

    public void setCompany3(String company3) {
        this.company3 = company3;
    }

    public void setCompany4(String company4) {
        this.company4 = company4;
    }

    public void setCompany5(String company5) {
        this.company5 = company5;
    }

    public void setCompany6(String company6) {
        this.company6 = company6;
    }

    /**
     * The reportday, member_number and prouppunch accessors sit after the company setters but are
     * ordinary string properties like the rest.
     */
    public String getReportday() {
        return reportday;
    }

    public void setReportday(String reportday) {
        this.reportday = reportday;
    }

    public String getMember_number() {
        return member_number;
    }

    public void setMember_number(String member_number) {
        this.member_number = member_number;
    }

    public String getProuppunch() {
        return prouppunch;
    }

    public void setProuppunch(String prouppunch) {
        this.prouppunch = prouppunch;
    }
}
