/*
 * Holds one submission record as a mutable bean of eleven private fields, each read and written
 * only through its own getter and setter, with no constructor, checks or derived values. A new
 * instance has recordId and status at 0 and every text field null until its setter runs.
 */
package tw.obtenor.vibotworkui.model.base;

//委託單
public class ClassSubmission {
    private int recordId; //id
    /**
     * Any int passed to setStatus is kept as is, since no range is checked here.
     */
    private int status; //狀態
    private String joinDate; //狀態名稱
    private String company; //公司名稱
    private String punch; //站名
    private String address; //關卡
    /**
     * time is free text; nothing here parses it or checks its format.
     */
    private String time; //時間
    private String managerName; //負責人
    private String managerPhone; //手機
    /**
     * specLink and eduLink are stored exactly as given, with no check that they are valid links.
     */
    private String specLink; //說明書
    private String eduLink; //教育訓練

    public int getRecordId() {
        return recordId;
    }

    public int getStatus() {
        return status;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public String getCompany() {
        return company;
    }

    public String getPunch() {
        return punch;
    }

    public String getAddress() {
        return address;
    }

    public String getTime() {
        return time;
    }

    public String getManagerName() {
        return managerName;
    }

    public String getManagerPhone() {
        return managerPhone;
    }

    public String getSpecLink() {
        return specLink;
    }

    public String getEduLink() {
        return eduLink;
    }

    /**
     * Setters only assign, so setting the same value twice or setting null is accepted without
     * effect elsewhere.
     */
    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setPunch(String punch) {
        this.punch = punch;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public void setManagerPhone(String managerPhone) {
        this.managerPhone = managerPhone;
    }

    public void setSpecLink(String specLink) {
        this.specLink = specLink;
    }

    public void setEduLink(String eduLink) {
        this.eduLink = eduLink;
    }
}
