/*
 * Gathers a new staff registration: name, phone, proid and two password strings, two lists of
 * image Files, one bank book image, one headshot image and two int flags, guest and cooperative.
 * Each getter carries a FormName whose name equals its property name, and the setters carry none.
 * Nothing is validated, so the two passwords are stored side by side without being compared, and
 * Files and lists are kept by reference.
 */
package tw.obtenor.vibotworkui.model.request;

import java.io.File;
import java.util.ArrayList;

import tw.obtenor.vibotworkui.model.HttpDownloader.FormName;

public class RegisterRequest {
    private String staffName;
    private String staffPhone;
    private String staffProid;
    private String staffPassword;
    private String staffPassword2;
    /**
     * staffProidImgs and staffDataImgs hold any number of Files, while the bank book and headshot
     * fields hold at most one each; an empty list and a null list both remain possible and stay
     * distinct.
     */
    private ArrayList<File> staffProidImgs;
    private ArrayList<File> staffDataImgs;
    private File staffBankBookImg;
    private File staffHeadshotImg;
    /**
     * guest and cooperative are primitives, so an untouched request reports 0 for both.
     */
    private int guest;
    private int cooperative;

    @FormName(name = "staffName")
    public String getStaffName() {
        return staffName;
    }

    @FormName(name = "staffPhone")
    public String getStaffPhone() {
        return staffPhone;
    }

    @FormName(name = "staffProid")
    public String getStaffProid() {
        return staffProid;
    }

    @FormName(name = "staffPassword")
    public String getStaffPassword() {
        return staffPassword;
    }

    @FormName(name = "staffProidImgs")
    public ArrayList<File> getStaffProidImgs() {
        return staffProidImgs;
    }

    @FormName(name = "staffDataImgs")
    public ArrayList<File> getStaffDataImgs() {
        return staffDataImgs;
    }

    @FormName(name = "staffBankBookImg")
    public File getStaffBankBookImg() {
        return staffBankBookImg;
    }

    @FormName(name = "staffHeadshotImg")
    public File getStaffHeadshotImg() {
        return staffHeadshotImg;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public void setStaffPhone(String staffPhone) {
        this.staffPhone = staffPhone;
    }

    public void setStaffProid(String staffProid) {
        this.staffProid = staffProid;
    }

    public void setStaffPassword(String staffPassword) {
        this.staffPassword = staffPassword;
    }

    public void setStaffProidImgs(ArrayList<File> staffProidImgs) {
        this.staffProidImgs = staffProidImgs;
    }

    public void setStaffDataImgs(ArrayList<File> staffDataImgs) {
        this.staffDataImgs = staffDataImgs;
    }

    public void setStaffBankBookImg(File staffBankBookImg) {
        this.staffBankBookImg = staffBankBookImg;
    }

    public void setStaffHeadshotImg(File staffHeadshotImg) {
        this.staffHeadshotImg = staffHeadshotImg;
    }

    /**
     * Declared after the setters but annotated like the other getters, so staffPassword2 gets its
     * own FormName name next to staffPassword.
     */
    @FormName(name = "staffPassword2")
    public String getStaffPassword2() {
        return staffPassword2;
    }

    public void setStaffPassword2(String staffPassword2) {
        this.staffPassword2 = staffPassword2;
    }

    @FormName(name = "guest")
    public int getGuest() {
        return guest;
    }

    public void setGuest(int guest) {
        this.guest = guest;
    }

    @FormName(name = "cooperative")
    public int getCooperative() {
        return cooperative;
    }

    public void setCooperative(int cooperative) {
        this.cooperative = cooperative;
    }
}
