/*
 * Holds the profile returned on login as a mutable bean. It covers status and message, numeric and
 * text ids, contact and address text, four school slots, six company slots, a headshot string,
 * three lists of imagedataB, and lists of skills and languages. Every getter, including the list
 * getters, carries an HttpDownloader.FormName tag whose name equals its field name, while no
 * setter carries one. Setters store their arguments unchanged, so the object reflects only what
 * was last assigned.
 */
package tw.obtenor.vibotworkui.model.response;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.model.HttpDownloader;
import tw.obtenor.vibotworkui.model.base.MemberLang;
import tw.obtenor.vibotworkui.model.base.MemberSkill;
import tw.obtenor.vibotworkui.model.base.imagedataB;

/**
 * The scalar getters come first, with their setters following as one block, while the five list
 * fields pair each getter with its setter at the end. A new field needs a tagged getter to match
 * the others.
 */
public class LoginResponse {
    private String status;
    private String message;
    /**
     * uid and member002 are ints that read 0 until set; id, by contrast, is a String.
     */
    private int uid;
    private String punchTime;
    private int member002;
    private String id;
    private String name;
    /**
     * The explicit null initializers match Java's default for String fields. sex and the fields
     * below therefore behave the same as phone, id and name, which have no initializer.
     */
    private String sex=null;
    /**
     * Spelled brithday in the field, the accessors and the tag alike; renaming one of them alone
     * makes the tag name differ from the field.
     */
    private String brithday=null;
    private String workplace=null;
    private String email=null;
    private String phone;
    private String homephone=null;
    private String nowaddress=null;
    /**
     * Three separate emergency contact strings are stored side by side, with no relation enforced
     * between them.
     */
    private String emergencycell=null;
    private String emergencyphone=null;
    private String emergencycellphone=null;
    /**
     * Four numbered school slots; an unused slot stays null rather than becoming empty.
     */
    private String school1=null;
    private String school2=null;
    private String school3=null;
    private String school4=null;

    /**
     * Six numbered company slots follow the same pattern, each null until set.
     */
    private String company1=null;
    private String company2=null;
    private String company3=null;
    private String company4=null;
    private String company5=null;
    private String company6=null;

    /**
     * The headshot is a single String, whereas the bank book, profile and id images are lists of
     * imagedataB, so code reading images must handle both shapes.
     */
    private String imageheadshot;
    private ArrayList<imagedataB> imagebankbook;
    private ArrayList<imagedataB> imageprofile;
    private ArrayList<imagedataB> imageid;

    /**
     * Skills and languages are separate lists of MemberSkill and MemberLang, and both stay null
     * until their setters run.
     */
    private ArrayList<MemberSkill> memberSkill;
    private ArrayList<MemberLang> memberLang;

    /**
     * Each tag repeats its field name as a string literal, so renaming a field means updating the
     * literal too if the two are to stay equal.
     */
    @HttpDownloader.FormName(name = "status")
    public String getStatus() {
        return status;
    }

    @HttpDownloader.FormName(name = "message")
    public String getMessage() {
        return message;
    }

    /**
     * Returns 0 when uid was never set, which looks the same as a real id of 0.
     */
    @HttpDownloader.FormName(name = "uid")
    public int getUid() {
        return uid;
    }

    @HttpDownloader.FormName(name = "punchTime")
    public String getPunchTime() {
        return punchTime;
    }

    @HttpDownloader.FormName(name = "member002")
    public int getMember002() {
        return member002;
    }

    @HttpDownloader.FormName(name = "id")
    public String getId() {
        return id;
    }

    @HttpDownloader.FormName(name = "name")
    public String getName() {
        return name;
    }

    @HttpDownloader.FormName(name = "sex")
    public String getSex() {
        return sex;
    }

    @HttpDownloader.FormName(name = "brithday")
    public String getBrithday() {
        return brithday;
    }

    @HttpDownloader.FormName(name = "workplace")
    public String getWorkplace() {
        return workplace;
    }

    @HttpDownloader.FormName(name = "email")
    public String getEmail() {
        return email;
    }

    @HttpDownloader.FormName(name = "phone")
    public String getPhone() {
        return phone;
    }

    @HttpDownloader.FormName(name = "homephone")
    public String getHomephone() {
        return homephone;
    }

    @HttpDownloader.FormName(name = "nowaddress")
    public String getNowaddress() {
        return nowaddress;
    }

    @HttpDownloader.FormName(name = "emergencycell")
    public String getEmergencycell() {
        return emergencycell;
    }

    @HttpDownloader.FormName(name = "emergencyphone")
    public String getEmergencyphone() {
        return emergencyphone;
    }

    @HttpDownloader.FormName(name = "emergencycellphone")
    public String getEmergencycellphone() {
        return emergencycellphone;
    }

    @HttpDownloader.FormName(name = "school1")
    public String getSchool1() {
        return school1;
    }

    @HttpDownloader.FormName(name = "school2")
    public String getSchool2() {
        return school2;
    }

    @HttpDownloader.FormName(name = "school3")
    public String getSchool3() {
        return school3;
    }

    @HttpDownloader.FormName(name = "school4")
    public String getSchool4() {
        return school4;
    }

    @HttpDownloader.FormName(name = "company1")
    public String getCompany1() {
        return company1;
    }

    @HttpDownloader.FormName(name = "company2")
    public String getCompany2() {
        return company2;
    }

    @HttpDownloader.FormName(name = "company3")
    public String getCompany3() {
        return company3;
    }

    @HttpDownloader.FormName(name = "company4")
    public String getCompany4() {
        return company4;
    }

    @HttpDownloader.FormName(name = "company5")
    public String getCompany5() {
        return company5;
    }

    @HttpDownloader.FormName(name = "company6")
    public String getCompany6() {
        return company6;
    }

    @HttpDownloader.FormName(name = "imageheadshot")
    public String getImageheadshot() {
        return imageheadshot;
    }

    /**
     * None of the setters are tagged; only the getters carry FormName names in this class.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setPunchTime(String punchTime) {
        this.punchTime = punchTime;
    }

    public void setMember002(int member002) {
        this.member002 = member002;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public void setWorkplace(String workplace) {
        this.workplace = workplace;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setHomephone(String homephone) {
        this.homephone = homephone;
    }

    public void setNowaddress(String nowaddress) {
        this.nowaddress = nowaddress;
    }

    public void setEmergencycell(String emergencycell) {
        this.emergencycell = emergencycell;
    }

    public void setEmergencyphone(String emergencyphone) {
        this.emergencyphone = emergencyphone;
    }

    public void setEmergencycellphone(String emergencycellphone) {
        this.emergencycellphone = emergencycellphone;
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

    public void setImageheadshot(String imageheadshot) {
        this.imageheadshot = imageheadshot;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes items changes this
     * response's contents.
     */
    @HttpDownloader.FormName(name = "imagebankbook")
    public ArrayList<imagedataB> getImagebankbook() {
        return imagebankbook;
    }

    public void setImagebankbook(ArrayList<imagedataB> imagebankbook) {
        this.imagebankbook = imagebankbook;
    }

    @HttpDownloader.FormName(name = "imageprofile")
    public ArrayList<imagedataB> getImageprofile() {
        return imageprofile;
    }

    public void setImageprofile(ArrayList<imagedataB> imageprofile) {
        this.imageprofile = imageprofile;
    }

    @HttpDownloader.FormName(name = "imageid")
    public ArrayList<imagedataB> getImageid() {
        return imageid;
    }

    public void setImageid(ArrayList<imagedataB> imageid) {
        this.imageid = imageid;
    }

    /**
     * As with the image lists, the returned list is the stored object, not a copy.
     */
    @HttpDownloader.FormName(name = "memberSkill")
    public ArrayList<MemberSkill> getMemberSkill() {
        return memberSkill;
    }

    public void setMemberSkill(ArrayList<MemberSkill> memberSkill) {
        this.memberSkill = memberSkill;
    }

    @HttpDownloader.FormName(name = "memberLang")
    public ArrayList<MemberLang> getMemberLang() {
        return memberLang;
    }

    public void setMemberLang(ArrayList<MemberLang> memberLang) {
        this.memberLang = memberLang;
    }
}
