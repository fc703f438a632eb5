/*
 * Mutable bean that collects a full member profile edit in one object: identity and contact
 * strings, emergency contacts, a password change, education and work slots, bank and insurance
 * values, family entries and ten lists of imagedataB. Callers fill it through the setters and read
 * it back through the getters, and no method validates, converts or combines any value. Each
 * getter carries a FormName annotation whose name equals its property name, and no setter carries
 * one. Unset strings and lists read as null, and unset ints read as 0.
 */
package tw.obtenor.vibotworkui.model.request;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.model.HttpDownloader.FormName;
import tw.obtenor.vibotworkui.model.base.Family;
import tw.obtenor.vibotworkui.model.base.imagedataB;

public class EditAllRequest {

    /**
     * Numeric user key; as a primitive it defaults to 0, so a request whose uid was never set
     * looks the same as one for uid 0.
     */
    private int uid;
    private String name ;
    private String sex;
    /**
     * The spelling brithday is repeated in the accessor names and in the FormName string on
     * getBrithday; renaming one part alone leaves the annotation name and the property name out of
     * step.
     */
    private String brithday;
    private String workplace;
    private String email;
    private String phone;
    private String homephone;
    private String nowaddress;


    /**
     * Three separate emergency contact strings; the class ties none of them to each other or to
     * emergencycellrelation below.
     */
    private String emergencycell;
    private String emergencyphone;
    private String emergencycellphone;

    /**
     * Password change values are plain strings; the class never compares newPassword1 with
     * newPassword2 or checks oldPassword, so any such check must happen outside it.
     */
    private String oldPassword;
    private String newPassword1;
    private String newPassword2;
    private String country;
    private String note;

    /**
     * id is a String distinct from the int uid and has its own FormName name, so both keys travel
     * side by side.
     */
    private String id;
    private String proid1;
    private String emergencycellrelation;
    private String zip;
    /**
     * School and company entries are fixed numbered fields, not lists: adding a slot means a new
     * field, an accessor pair and a FormName string, and the same names also exist in
     * EducationRequest.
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
    /**
     * reportday, member_number and prouppunch share their names with the EducationRequest fields,
     * just as the bank group below shares its names with EditBankRequest.
     */
    private String reportday;
    private String member_number;
    private String prouppunch;
    private String bankbook1;
    private String bankbook2;
    private String bankno;
    private String bankname;
    private String bankbranches;
    /**
     * insurance, insure, retreat and labor are ints, unlike the bank strings above them; an unset
     * flag reads 0.
     */
    private int insurance;
    private int insure;
    private int retreat;
    private int labor;
    private String reason;
    /**
     * grouppunch is an int and prouppunch is a String; they are separate properties with separate
     * FormName names.
     */
    private int grouppunch;

    /**
     * familyCount is stored on its own and never derived from familys, so a caller that changes
     * the list also has to set the count if the two should agree.
     */
    private int familyCount;
    /**
     * Holds the very list passed to setFamilys, not a copy, so later changes to the caller's list
     * show through getFamilys.
     */
    private ArrayList<Family> familys;

    /**
     * Ten image lists follow, each with its own accessor pair and FormName name, and each shared
     * by reference like familys.
     */
    private ArrayList<imagedataB> imageinfo;
    private ArrayList<imagedataB> imagepaper;
    private ArrayList<imagedataB> imageagree;
    private ArrayList<imagedataB> imageseal;
    private ArrayList<imagedataB> imagecontract;
    private ArrayList<imagedataB> imageout;
    private ArrayList<imagedataB> imageprove;
    private ArrayList<imagedataB> imageid;
    private ArrayList<imagedataB> imagebankbook;
    private ArrayList<imagedataB> imageprofile;

    @FormName(name = "uid")
    public int getUid() {
        return uid;
    }
    public void setUid(int uid) {
        this.uid = uid;
    }


    @FormName(name = "name")
    public String getName() {
        return name;
    }

    /**
     * Accepts null or empty text unchanged; nothing here trims or rejects it.
     */
    public void setName(String name) {
        this.name = name;
    }

    @FormName(name = "sex")
    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Returns the text as stored; no date parsing happens here, so the format is whatever
     * setBrithday received.
     */
    @FormName(name = "brithday")
    public String getBrithday() {
        return brithday;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    @FormName(name = "workplace")
    public String getWorkplace() {
        return workplace;
    }

    public void setWorkplace(String workplace) {
        this.workplace = workplace;
    }

    @FormName(name = "email")
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @FormName(name = "phone")
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @FormName(name = "homephone")
    public String getHomephone() {
        return homephone;
    }

    public void setHomephone(String homephone) {
        this.homephone = homephone;
    }

    @FormName(name = "nowaddress")
    public String getNowaddress() {
        return nowaddress;
    }

    public void setNowaddress(String nowaddress) {
        this.nowaddress = nowaddress;
    }

    @FormName(name = "emergencycell")
    public String getEmergencycell() {
        return emergencycell;
    }

    public void setEmergencycell(String emergencycell) {
        this.emergencycell = emergencycell;
    }

    @FormName(name = "emergencyphone")
    public String getEmergencyphone() {
        return emergencyphone;
    }

    public void setEmergencyphone(String emergencyphone) {
        this.emergencyphone = emergencyphone;
    }

    @FormName(name = "emergencycellphone")
    public String getEmergencycellphone() {
        return emergencycellphone;
    }

    public void setEmergencycellphone(String emergencycellphone) {
        this.emergencycellphone = emergencycellphone;
    }

    /**
     * Returns the stored old password unchanged; nothing in this class masks it or clears it after
     * use.
     */
    @FormName(name = "oldPassword")
    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    @FormName(name = "newPassword1")
    public String getNewPassword1() {
        return newPassword1;
    }

    /**
     * Stored independently of newPassword2; setting one does not touch the other.
     */
    public void setNewPassword1(String newPassword1) {
        this.newPassword1 = newPassword1;
    }

    @FormName(name = "newPassword2")
    public String getNewPassword2() {
        return newPassword2;
    }

    public void setNewPassword2(String newPassword2) {
        this.newPassword2 = newPassword2;
    }

    @FormName(name = "country")
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @FormName(name = "note")
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Returns the string id, not uid; both read as identifiers but hold different types and
     * values.
     */
    @FormName(name = "id")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @FormName(name = "proid1")
    public String getProid1() {
        return proid1;
    }

    public void setProid1(String proid1) {
        this.proid1 = proid1;
    }

    @FormName(name = "emergencycellrelation")
    public String getEmergencycellrelation() {
        return emergencycellrelation;
    }

    public void setEmergencycellrelation(String emergencycellrelation) {
        this.emergencycellrelation = emergencycellrelation;
    }

    @FormName(name = "zip")
    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    @FormName(name = "school1")
    public String getSchool1() {
        return school1;
    }

    public void setSchool1(String school1) {
        this.school1 = school1;
    }

    @FormName(name = "school2")
    public String getSchool2() {
        return school2;
    }

    public void setSchool2(String school2) {
        this.school2 = school2;
    }

    @FormName(name = "school3")
    public String getSchool3() {
        return school3;
    }

    public void setSchool3(String school3) {
        this.school3 = school3;
    }

    @FormName(name = "school4")
    public String getSchool4() {
        return school4;
    }

    public void setSchool4(String school4) {
        this.school4 = school4;
    }

    @FormName(name = "company1")
    public String getCompany1() {
        return company1;
    }

    public void setCompany1(String company1) {
        this.company1 = company1;
    }

    @FormName(name = "company2")
    public String getCompany2() {
        return company2;
    }

    public void setCompany2(String company2) {
        this.company2 = company2;
    }

    @FormName(name = "company3")
    public String getCompany3() {
        return company3;
    }

    public void setCompany3(String company3) {
        this.company3 = company3;
    }

    @FormName(name = "company4")
    public String getCompany4() {
        return company4;
    }

    public void setCompany4(String company4) {
        this.company4 = company4;
    }

    @FormName(name = "company5")
    public String getCompany5() {
        return company5;
    }

    public void setCompany5(String company5) {
        this.company5 = company5;
    }

    @FormName(name = "company6")
    public String getCompany6() {
        return company6;
    }

    public void setCompany6(String company6) {
        this.company6 = company6;
    }

    @FormName(name = "reportday")
    public String getReportday() {
        return reportday;
    }

    public void setReportday(String reportday) {
        this.reportday = reportday;
    }

    @FormName(name = "member_number")
    public String getMember_number() {
        return member_number;
    }

    public void setMember_number(String member_number) {
        this.member_number = member_number;
    }

    @FormName(name = "prouppunch")
    public String getProuppunch() {
        return prouppunch;
    }

    public void setProuppunch(String prouppunch) {
        this.prouppunch = prouppunch;
    }

    @FormName(name = "bankbook1")
    public String getBankbook1() {
        return bankbook1;
    }

    public void setBankbook1(String bankbook1) {
        this.bankbook1 = bankbook1;
    }

    @FormName(name = "bankbook2")
    public String getBankbook2() {
        return bankbook2;
    }

    public void setBankbook2(String bankbook2) {
        this.bankbook2 = bankbook2;
    }

    @FormName(name = "bankno")
    public String getBankno() {
        return bankno;
    }

    /**
     * Keeps the account number as a String, so leading zeros survive, unlike in the int fields
     * below.
     */
    public void setBankno(String bankno) {
        this.bankno = bankno;
    }

    @FormName(name = "bankname")
    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    @FormName(name = "bankbranches")
    public String getBankbranches() {
        return bankbranches;
    }

    public void setBankbranches(String bankbranches) {
        this.bankbranches = bankbranches;
    }

    /**
     * Returns 0 when setInsurance was never called, because the field is a primitive int.
     */
    @FormName(name = "insurance")
    public int getInsurance() {
        return insurance;
    }

    public void setInsurance(int insurance) {
        this.insurance = insurance;
    }

    @FormName(name = "insure")
    public int getInsure() {
        return insure;
    }

    public void setInsure(int insure) {
        this.insure = insure;
    }

    @FormName(name = "retreat")
    public int getRetreat() {
        return retreat;
    }

    public void setRetreat(int retreat) {
        this.retreat = retreat;
    }

    @FormName(name = "labor")
    public int getLabor() {
        return labor;
    }

    public void setLabor(int labor) {
        this.labor = labor;
    }

    @FormName(name = "reason")
    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Returns the int grouppunch, not the String prouppunch, despite the similar names.
     */
    @FormName(name = "grouppunch")
    public int getGrouppunch() {
        return grouppunch;
    }

    public void setGrouppunch(int grouppunch) {
        this.grouppunch = grouppunch;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this request's content.
     */
    @FormName(name = "imageinfo")
    public ArrayList<imagedataB> getImageinfo() {
        return imageinfo;
    }

    /**
     * Stores the reference directly; passing null makes getImageinfo return null rather than an
     * empty list.
     */
    public void setImageinfo(ArrayList<imagedataB> imageinfo) {
        this.imageinfo = imageinfo;
    }

    @FormName(name = "imagepaper")
    public ArrayList<imagedataB> getImagepaper() {
        return imagepaper;
    }

    public void setImagepaper(ArrayList<imagedataB> imagepaper) {
        this.imagepaper = imagepaper;
    }

    @FormName(name = "imageagree")
    public ArrayList<imagedataB> getImageagree() {
        return imageagree;
    }

    public void setImageagree(ArrayList<imagedataB> imageagree) {
        this.imageagree = imageagree;
    }

    @FormName(name = "imageseal")
    public ArrayList<imagedataB> getImageseal() {
        return imageseal;
    }

    public void setImageseal(ArrayList<imagedataB> imageseal) {
        this.imageseal = imageseal;
    }

    @FormName(name = "imagecontract")
    public ArrayList<imagedataB> getImagecontract() {
        return imagecontract;
    }

    public void setImagecontract(ArrayList<imagedataB> imagecontract) {
        this.imagecontract = imagecontract;
    }

    @FormName(name = "imageout")
    public ArrayList<imagedataB> getImageout() {
        return imageout;
    }

    public void setImageout(ArrayList<imagedataB> imageout) {
        this.imageout = imageout;
    }

    @FormName(name = "imageprove")
    public ArrayList<imagedataB> getImageprove() {
        return imageprove;
    }

    public void setImageprove(ArrayList<imagedataB> imageprove) {
        this.imageprove = imageprove;
    }

    /**
     * Returns whatever setFamilyCount stored; for example, it stays 2 after a three-entry list is
     * passed to setFamilys.
     */
    @FormName(name = "familyCount")
    public int getFamilyCount() {
        return familyCount;
    }

    public void setFamilyCount(int familyCount) {
        this.familyCount = familyCount;
    }

    /**
     * Returns the same list object set earlier, or null if setFamilys was never called.
     */
    @FormName(name = "familys")
    public ArrayList<Family> getFamilys() {
        return familys;
    }

    /**
     * Keeps the caller's list; adding to it afterwards also changes what getFamilys returns.
     */
    public void setFamilys(ArrayList<Family> familys) {
        this.familys = familys;
    }


    /**
     * The imageid, imagebankbook and imageprofile accessors come after the family ones, out of
     * field order, but follow the same pattern as the other image lists.
     */
    @FormName(name = "imageid")
    public ArrayList<imagedataB> getImageid() {
        return imageid;
    }

    public void setImageid(ArrayList<imagedataB> imageid) {
        this.imageid = imageid;
    }

    @FormName(name = "imagebankbook")
    public ArrayList<imagedataB> getImagebankbook() {
        return imagebankbook;
    }

    public void setImagebankbook(ArrayList<imagedataB> imagebankbook) {
        this.imagebankbook = imagebankbook;
    }

    @FormName(name = "imageprofile")
    public ArrayList<imagedataB> getImageprofile() {
        return imageprofile;
    }

    /**
     * Like the other image setters, stores the reference as given, including null.
     */
    public void setImageprofile(ArrayList<imagedataB> imageprofile) {
        this.imageprofile = imageprofile;
    }
}
