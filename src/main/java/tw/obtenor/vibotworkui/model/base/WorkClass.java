/*
 * Holds one work order as a mutable bean that implements Serializable, so it can be written
 * through Java serialization. It has the same eleven fields as the submission record and adds a
 * second manager name and phone, a job title, hourly pay, a star rating, an int for keeping the
 * post and a photo list. Every field has its own getter and setter, and none is computed from
 * another.
 */
package tw.obtenor.vibotworkui.model.base;

import java.io.Serializable;
import java.util.ArrayList;

//工作單
public class WorkClass implements Serializable {
    private int recordId; //id
    private int status; //狀態
    private String joinDate; //狀態名稱
    private String company; //公司名稱
    private String punch; //站名
    private String address; //關卡
    private String time; //時間
    private String managerName; //負責人
    /**
     * managerName2 and managerPhone2 are independent of the first pair; setting one pair never
     * changes the other.
     */
    private String managerName2; //負責人
    private String managerPhone; //手機
    private String managerPhone2; //手機
    private String specLink; //說明書
    private String eduLink; //教育訓練
    private String typeName; //職稱
    /**
     * hourSalary is a double; nothing here multiplies it by hours or derives pay from it.
     */
    private double hourSalary; //時薪
    /**
     * star and memberPunchStatus are plain ints that default to 0, with no range check.
     */
    private int star; // 評價
    private int memberPunchStatus; // 是否保留崗位
    /**
     * Serializing this object also serializes this list and its elements, so PhotoData must be
     * Serializable too, or writing fails with NotSerializableException; ArrayList itself is
     * serializable.
     */
    private ArrayList<PhotoData> photo;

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

    public String getManagerName2() {
        return managerName2;
    }

    public void setManagerName2(String managerName2) {
        this.managerName2 = managerName2;
    }

    public String getManagerPhone2() {
        return managerPhone2;
    }

    public void setManagerPhone2(String managerPhone2) {
        this.managerPhone2 = managerPhone2;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public double getHourSalary() {
        return hourSalary;
    }

    public void setHourSalary(double hourSalary) {
        this.hourSalary = hourSalary;
    }

    /**
     * getPhoto returns the stored list itself, so changes to it show up in this object; it is null
     * until setPhoto runs.
     */
    public ArrayList<PhotoData> getPhoto() {
        return photo;
    }

    public void setPhoto(ArrayList<PhotoData> photo) {
        this.photo = photo;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getMemberPunchStatus() {
        return memberPunchStatus;
    }

    public void setMemberPunchStatus(int memberPunchStatus) {
        this.memberPunchStatus = memberPunchStatus;
    }
}
