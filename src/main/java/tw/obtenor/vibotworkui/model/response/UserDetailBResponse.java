/*
 * Carries one person's detail record as a mutable set of fields, each read and written only
 * through its getter and setter. There is no constructor logic, validation or derived value. Until
 * a setter runs, text fields and lists are null, int fields are 0 and the double totals are 0.0,
 * so a reader must tolerate those defaults. List setters keep the caller's ArrayList reference and
 * the matching getter returns that same object, so a change made on either side is seen by the
 * other. Counts, names and flags that sit beside related data, such as familyCount beside familys,
 * are stored separately and never recomputed here.
 */
package tw.obtenor.vibotworkui.model.response;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.model.base.Family;
import tw.obtenor.vibotworkui.model.base.MemberLang;
import tw.obtenor.vibotworkui.model.base.MemberSkill;
import tw.obtenor.vibotworkui.model.base.imagedataB;

/**
 * Every field is private and reachable only through its accessor pair. Fields are declared in
 * several groups, some below their own accessors. Java allows this because no field has an
 * initializer that depends on declaration order.
 */
public class UserDetailBResponse {

    /**
     * Holds text rather than a boolean and is null until set, so a check on it must handle null as
     * well as its string value.
     */
    private String success;
    private String message;
    /**
     * The four double totals (totalSalary, totalHour, totalLoan, totalOver) default to 0.0, so an
     * unset total cannot be told apart from a real zero by its value alone.
     */
    private double totalSalary;
    private double totalHour;
    private String id;
    private String name;
    private String sex;
    /**
     * school1 to school4 and company1 to company6 are fixed slots rather than lists, so this
     * record carries at most four schools and six companies, and unused slots stay null.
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
     * brithday and reportday are plain Strings, so this class enforces no format or range on them.
     */
    private String brithday;
    private String workplace;
    private String email;
    private String phone;
    private String homephone;
    private String nowaddress;
    private String emergencycell;
    private String emergencyphone;
    /**
     * guest, grouppunch and member002 are ints that read 0 when never set. grouppunch has a String
     * companion, grouppunchName, that is not filled from it here.
     */
    private int guest;
    private int grouppunch;
    private int member002;
    /**
     * emergencycell, emergencyphone, emergencycellphone and emergencycellrelation are four
     * independent Strings, and setting one leaves the others untouched.
     */
    private String emergencycellphone;
    /**
     * Stored on its own rather than taken from familys.size(), so it only matches the list when
     * the caller sets both.
     */
    private int familyCount;
    private String country;
    private String zip;
    private String emergencycellrelation;
    private String note;
    private String reason;
    private String member_number;
    private String reportday;
    private String proid1;
    private double totalLoan;
    private double totalOver;
    /**
     * OldPassword, NewPassword1 and NewPassword2 are plain Strings that this class never compares,
     * so any check that the two new values agree is left to the code that reads them.
     */
    private String OldPassword;
    private String NewPassword1;
    private String NewPassword2;
    /**
     * change to change3 are four separate ints that default to 0, and none is derived from
     * another.
     */
    private int change;
    private int change1;
    private int change2;
    private int change3;


    /**
     * Returns null when setSuccess was never called.
     */
    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public double getTotalSalary() {
        return totalSalary;
    }

    public void setTotalSalary(double totalSalary) {
        this.totalSalary = totalSalary;
    }

    public double getTotalHour() {
        return totalHour;
    }

    public void setTotalHour(double totalHour) {
        this.totalHour = totalHour;
    }

    public int getMember002() {
        return member002;
    }

    public void setMember002(int member002) {
        this.member002 = member002;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSchool1() {
        return school1;
    }

    public void setSchool1(String school1) {
        this.school1 = school1;
    }

    public String getSchool2() {
        return school2;
    }

    public void setSchool2(String school2) {
        this.school2 = school2;
    }

    public String getSchool3() {
        return school3;
    }

    public void setSchool3(String school3) {
        this.school3 = school3;
    }

    public String getSchool4() {
        return school4;
    }

    public void setSchool4(String school4) {
        this.school4 = school4;
    }

    public String getCompany1() {
        return company1;
    }

    public void setCompany1(String company1) {
        this.company1 = company1;
    }

    public String getCompany2() {
        return company2;
    }

    public void setCompany2(String company2) {
        this.company2 = company2;
    }

    public String getCompany3() {
        return company3;
    }

    public void setCompany3(String company3) {
        this.company3 = company3;
    }

    public String getCompany4() {
        return company4;
    }

    public void setCompany4(String company4) {
        this.company4 = company4;
    }

    public String getCompany5() {
        return company5;
    }

    public void setCompany5(String company5) {
        this.company5 = company5;
    }

    public String getCompany6() {
        return company6;
    }

    public void setCompany6(String company6) {
        this.company6 = company6;
    }

    /**
     * These lists start as null, not empty, so a reader must guard against null before iterating.
     * imageheadshot differs from the other image fields by holding a single String instead of a
     * list.
     */
    private ArrayList<MemberSkill> memberSkill;
    private ArrayList<MemberLang> memberLang;
    private String imageheadshot;
    private ArrayList<imagedataB> imagebankbook;
    private ArrayList<imagedataB> imageprofile;
    private ArrayList<imagedataB> imageid;

    public ArrayList<MemberSkill> getMemberSkill() {
        return memberSkill;
    }

    /**
     * Stores the given reference as is, including null. A later add on the caller's list shows up
     * through getMemberSkill because both refer to one object.
     */
    public void setMemberSkill(ArrayList<MemberSkill> memberSkill) {
        this.memberSkill = memberSkill;
    }

    public ArrayList<MemberLang> getMemberLang() {
        return memberLang;
    }

    /**
     * Same sharing as setMemberSkill: the caller's list becomes this record's list without a copy.
     */
    public void setMemberLang(ArrayList<MemberLang> memberLang) {
        this.memberLang = memberLang;
    }

    public String getImageheadshot() {
        return imageheadshot;
    }

    public void setImageheadshot(String imageheadshot) {
        this.imageheadshot = imageheadshot;
    }

    /**
     * Returns the stored list itself, so removing an entry through the result also removes it from
     * this record.
     */
    public ArrayList<imagedataB> getImagebankbook() {
        return imagebankbook;
    }

    /**
     * Replaces the whole reference; entries of the previous list are not merged into the new one.
     */
    public void setImagebankbook(ArrayList<imagedataB> imagebankbook) {
        this.imagebankbook = imagebankbook;
    }

    public ArrayList<imagedataB> getImageprofile() {
        return imageprofile;
    }

    public void setImageprofile(ArrayList<imagedataB> imageprofile) {
        this.imageprofile = imageprofile;
    }

    public ArrayList<imagedataB> getImageid() {
        return imageid;
    }

    public void setImageid(ArrayList<imagedataB> imageid) {
        this.imageid = imageid;
    }

    public String getBrithday() {
        return brithday;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public String getWorkplace() {
        return workplace;
    }

    public void setWorkplace(String workplace) {
        this.workplace = workplace;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHomephone() {
        return homephone;
    }

    public void setHomephone(String homephone) {
        this.homephone = homephone;
    }

    public String getNowaddress() {
        return nowaddress;
    }

    public void setNowaddress(String nowaddress) {
        this.nowaddress = nowaddress;
    }

    public String getEmergencycell() {
        return emergencycell;
    }

    public void setEmergencycell(String emergencycell) {
        this.emergencycell = emergencycell;
    }

    public String getEmergencyphone() {
        return emergencyphone;
    }

    public void setEmergencyphone(String emergencyphone) {
        this.emergencyphone = emergencyphone;
    }

    public String getEmergencycellphone() {
        return emergencycellphone;
    }

    public void setEmergencycellphone(String emergencycellphone) {
        this.emergencycellphone = emergencycellphone;
    }

    public int getGuest() {
        return guest;
    }

    public void setGuest(int guest) {
        this.guest = guest;
    }

    public int getGrouppunch() {
        return grouppunch;
    }

    public void setGrouppunch(int grouppunch) {
        this.grouppunch = grouppunch;
    }

    /**
     * Six more imagedataB lists. With imagebankbook, imageprofile, imageid and imageprove, the
     * class holds ten such lists, each set and read independently and each null until set.
     */
    private ArrayList<imagedataB> imageinfo;
    private ArrayList<imagedataB> imagepaper;
    private ArrayList<imagedataB> imageagree;
    private ArrayList<imagedataB> imageseal;
    private ArrayList<imagedataB> imagecontract;
    private ArrayList<imagedataB> imageout;

    public ArrayList<imagedataB> getImageinfo() {
        return imageinfo;
    }

    public void setImageinfo(ArrayList<imagedataB> imageinfo) {
        this.imageinfo = imageinfo;
    }

    public ArrayList<imagedataB> getImagepaper() {
        return imagepaper;
    }

    public void setImagepaper(ArrayList<imagedataB> imagepaper) {
        this.imagepaper = imagepaper;
    }

    public ArrayList<imagedataB> getImageagree() {
        return imageagree;
    }

    public void setImageagree(ArrayList<imagedataB> imageagree) {
        this.imageagree = imageagree;
    }

    public ArrayList<imagedataB> getImageseal() {
        return imageseal;
    }

    public void setImageseal(ArrayList<imagedataB> imageseal) {
        this.imageseal = imageseal;
    }

    public ArrayList<imagedataB> getImagecontract() {
        return imagecontract;
    }

    public void setImagecontract(ArrayList<imagedataB> imagecontract) {
        this.imagecontract = imagecontract;
    }

    public ArrayList<imagedataB> getImageout() {
        return imageout;
    }

    public void setImageout(ArrayList<imagedataB> imageout) {
        this.imageout = imageout;
    }

    /**
     * The Chinese comments mark labour insurance enrolment, labour pension enrolment and
     * the Labour Standards Act. The values are ints rather than booleans.
     */
    private int insure;//勞保加保
    private int retreat;//勞退加退
    private int labor;//勞基法
    /**
     * insureVal, retreatVal, laborVal and salaryVal are kept apart from insure, retreat and labor
     * and are not computed from them, so changing a flag leaves its value field as it was.
     */
    private int insureVal;
    private int retreatVal;
    private int laborVal;
    private int salaryVal;
    /**
     * A separate int from insurance1 to insurance4 further down. None of these five is computed
     * from the others.
     */
    private int insurance;

    /**
     * Returns the raw int despite the is prefix, so the caller gets a number rather than true or
     * false. An unset field returns 0.
     */
    public int isInsure() {
        return insure;
    }

    public void setInsure(int insure) {
        this.insure = insure;
    }

    /**
     * Like isInsure, gives back the stored int unchanged, 0 when never set.
     */
    public int isRetreat() {
        return retreat;
    }

    public void setRetreat(int retreat) {
        this.retreat = retreat;
    }

    /**
     * Like isInsure, returns the stored int, not a boolean.
     */
    public int isLabor() {
        return labor;
    }

    public void setLabor(int labor) {
        this.labor = labor;
    }

    public int getInsureVal() {
        return insureVal;
    }

    public void setInsureVal(int insureVal) {
        this.insureVal = insureVal;
    }

    public int getRetreatVal() {
        return retreatVal;
    }

    public void setRetreatVal(int retreatVal) {
        this.retreatVal = retreatVal;
    }

    public int getLaborVal() {
        return laborVal;
    }

    public void setLaborVal(int laborVal) {
        this.laborVal = laborVal;
    }

    public int getSalaryVal() {
        return salaryVal;
    }

    public void setSalaryVal(int salaryVal) {
        this.salaryVal = salaryVal;
    }

    public int getInsurance() {
        return insurance;
    }

    public void setInsurance(int insurance) {
        this.insurance = insurance;
    }

    /**
     * The five bank Strings are set one by one, so they can disagree with each other unless the
     * caller fills them together.
     */
    private String bankbook1;//銀行代碼
    private String bankbook2;//銀行分行碼
    private String bankname;//銀行名稱
    private String bankbranches;//銀行分行
    private String bankno;//銀行帳戶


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

    public String getBankno() {
        return bankno;
    }

    public void setBankno(String bankno) {
        this.bankno = bankno;
    }

    /**
     * Reads the stored number only. It does not look at familys, which may be null or of a
     * different size.
     */
    public int getFamilyCount() {
        return familyCount;
    }

    public void setFamilyCount(int familyCount) {
        this.familyCount = familyCount;
    }

    /**
     * Null until set. It is independent of familyCount, which is why the two can differ.
     */
    private ArrayList<Family> familys;

    public ArrayList<Family> getFamilys() {
        return familys;
    }

    /**
     * Does not touch familyCount. For example, setting a list of three Family entries leaves
     * getFamilyCount at 0 until setFamilyCount(3) is also called.
     */
    public void setFamilys(ArrayList<Family> familys) {
        this.familys = familys;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getEmergencycellrelation() {
        return emergencycellrelation;
    }

    public void setEmergencycellrelation(String emergencycellrelation) {
        this.emergencycellrelation = emergencycellrelation;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getMember_number() {
        return member_number;
    }

    public void setMember_number(String member_number) {
        this.member_number = member_number;
    }

    public String getReportday() {
        return reportday;
    }

    public void setReportday(String reportday) {
        this.reportday = reportday;
    }

    /**
     * Works on imageprove, which is declared just below. Java resolves the field name whatever its
     * position in the class.
     */
    public ArrayList<imagedataB> getImageprove() {
        return imageprove;
    }

    public void setImageprove(ArrayList<imagedataB> imageprove) {
        this.imageprove = imageprove;
    }

    /**
     * Declared after its accessors and, like the other image lists, null until setImageprove runs.
     */
    private ArrayList<imagedataB> imageprove;

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public double getTotalLoan() {
        return totalLoan;
    }

    public void setTotalLoan(double totalLoan) {
        this.totalLoan = totalLoan;
    }

    public double getTotalOver() {
        return totalOver;
    }

    public void setTotalOver(double totalOver) {
        this.totalOver = totalOver;
    }

    /**
     * insurance1 to insurance4 have the same names and int type as the fields in
     * UserDetailResponse, but the two classes are unrelated, so values move between them only by
     * copying.
     */
    private int insurance1;
    private int insurance2;
    private int insurance3;
    private int insurance4;

    public int getInsurance1() {
        return insurance1;
    }

    public void setInsurance1(int insurance1) {
        this.insurance1 = insurance1;
    }

    public int getInsurance2() {
        return insurance2;
    }

    public void setInsurance2(int insurance2) {
        this.insurance2 = insurance2;
    }

    public int getInsurance3() {
        return insurance3;
    }

    public void setInsurance3(int insurance3) {
        this.insurance3 = insurance3;
    }

    public int getInsurance4() {
        return insurance4;
    }

    public void setInsurance4(int insurance4) {
        this.insurance4 = insurance4;
    }

    /**
     * Returns grouppunchName, which is declared below and set only through setGrouppunchName,
     * never from grouppunch.
     */
    public String getGrouppunchName() {
        return grouppunchName;
    }

    public void setGrouppunchName(String grouppunchName) {
        this.grouppunchName = grouppunchName;
    }

    private String grouppunchName;

    public String getProid1() {
        return proid1;
    }

    public void setProid1(String proid1) {
        this.proid1 = proid1;
    }

    public String getOldPassword() {
        return OldPassword;
    }

    /**
     * Stores the given String under OldPassword unchanged. The parameter name s has no effect on
     * the stored field.
     */
    public void setOldPassword(String s) {
        this.OldPassword = s;
    }

    public String getNewPassword1() {
        return NewPassword1;
    }

    /**
     * Sets NewPassword1 alone and leaves NewPassword2 as it was, so setting one does not update
     * the other.
     */
    public void setNewPassword1(String s) {
        this.NewPassword1 = s;
    }

    public String getNewPassword2() {
        return NewPassword2;
    }

    public void setNewPassword2(String s) {
        this.NewPassword2 = s;
    }

    /**
     * An int that reads 0 until setCooperative is called.
     */
    private int cooperative;

    /**
     * Returns prouppunch, a String declared below its accessors and unrelated to grouppunch or
     * grouppunchName in this class.
     */
    public String getProuppunch() {
        return prouppunch;
    }

    public void setProuppunch(String prouppunch) {
        this.prouppunch = prouppunch;
    }

    public int getCooperative() {
        return cooperative;
    }

    public void setCooperative(int cooperative) {
        this.cooperative = cooperative;
    }

    private String prouppunch;

    /**
     * Returns the stored int with no link to change1, change2 or change3.
     */
    public int getChange() {
        return change;
    }

    public void setChange(int change) {
        this.change = change;
    }

    public int getChange1() {
        return change1;
    }

    public void setChange1(int change1) {
        this.change1 = change1;
    }

    public int getChange2() {
        return change2;
    }

    public void setChange2(int change2) {
        this.change2 = change2;
    }

    public int getChange3() {
        return change3;
    }

    public void setChange3(int change3) {
        this.change3 = change3;
    }
}
