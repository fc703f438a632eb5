/*
 * Holds a bank and insurance update for one user: the uid, five bank strings and four int flags,
 * set and read through plain accessors with no checks. Unlike EditAllRequest, none of its getters
 * carry FormName, though its field names match that class's bank group one for one.
 */
package tw.obtenor.vibotworkui.model.request;

public class EditBankRequest {

    private int uid;

    /**
     * bankbook1 and bankbook2 are separate strings; nothing here ties either of them to bankno or
     * bankname.
     */
    private String bankbook1;
    private String bankbook2;
    private String bankno;
    private String bankname;
    private String bankbranches;
    /**
     * The four flags are primitives, so any flag left unset reads 0 rather than null.
     */
    private int insurance;
    private int insure;
    private int retreat;
    private int labor;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getBankbook1() {
        return bankbook1;
    }

    public void setBankbook1(String bankbook1) {
        this.bankbook1 = bankbook1;
    }

    public String getBankbook2() {
        return bankbook2;
    }

    public void setBankbook2(String bankbook2) {
        this.bankbook2 = bankbook2;
    }

    public String getBankno() {
        return bankno;
    }

    public void setBankno(String bankno) {
        this.bankno = bankno;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBankbranches() {
        return bankbranches;
    }

    public void setBankbranches(String bankbranches) {
        this.bankbranches = bankbranches;
    }

    public int getInsurance() {
        return insurance;
    }

    public void setInsurance(int insurance) {
        this.insurance = insurance;
    }

    public int getInsure() {
        return insure;
    }

    public void setInsure(int insure) {
        this.insure = insure;
    }

    public int getRetreat() {
        return retreat;
    }

    public void setRetreat(int retreat) {
        this.retreat = retreat;
    }

    public int getLabor() {
        return labor;
    }

    public void setLabor(int labor) {
        this.labor = labor;
    }

}
