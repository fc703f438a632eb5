/*
 * Carries the fields of a staff registration as a mutable bean that callers fill through setters
 * and read back through getters. Fourteen getters carry an HttpDownloader.FormName tag whose name
 * matches the field they return. getCountry and getNote are the only getters without one. Text,
 * int ids, single image files and lists of image files sit side by side, and no setter checks or
 * copies its argument.
 */
package tw.obtenor.vibotworkui.model.request;

import java.io.File;
import java.util.ArrayList;

import tw.obtenor.vibotworkui.model.HttpDownloader;

/**
 * A fresh instance holds null in every String, File and list field and 0 in every int field until
 * the matching setter runs.
 */
public class RegisterStaffRequest {
    private String staffName;
    private String staffPhone;
    private String staffProid;
    private String staffPassword;
    /**
     * The two list fields can each hold several files, while the bank book and headshot fields
     * each hold a single File.
     */
    private ArrayList<File> staffProidImgs;
    private ArrayList<File> staffDataImgs;
    private File staffBankBookImg;
    private File staffHeadshotImg;
    /**
     * Kept as a field apart from staffPassword; nothing in this class compares the two values.
     */
    private String staffPassword2;
    private int guest;
    private int punchId;
    private int unitId;
    private int companyId;
    private int cooperative;
    private String country;
    private String note;

    /**
     * The tag's name repeats the field name as a string literal. Renaming the field leaves the
     * tagged name as it was unless the literal is edited too.
     */
    @HttpDownloader.FormName(name = "staffName")
    public String getStaffName() {
        return staffName;
    }

    @HttpDownloader.FormName(name = "staffPhone")
    public String getStaffPhone() {
        return staffPhone;
    }

    @HttpDownloader.FormName(name = "staffProid")
    public String getStaffProid() {
        return staffProid;
    }

    @HttpDownloader.FormName(name = "staffPassword")
    public String getStaffPassword() {
        return staffPassword;
    }

    @HttpDownloader.FormName(name = "staffProidImgs")
    public ArrayList<File> getStaffProidImgs() {
        return staffProidImgs;
    }

    @HttpDownloader.FormName(name = "staffDataImgs")
    public ArrayList<File> getStaffDataImgs() {
        return staffDataImgs;
    }

    @HttpDownloader.FormName(name = "staffBankBookImg")
    public File getStaffBankBookImg() {
        return staffBankBookImg;
    }

    @HttpDownloader.FormName(name = "staffHeadshotImg")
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

    /**
     * The list reference is stored as given. Later changes to the caller's list show through
     * getStaffProidImgs, which returns that same object.
     */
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

    @HttpDownloader.FormName(name = "staffPassword2")
    public String getStaffPassword2() {
        return staffPassword2;
    }

    public void setStaffPassword2(String staffPassword2) {
        this.staffPassword2 = staffPassword2;
    }

    /**
     * Returns 0 when setGuest was never called, which cannot be told apart from an explicit 0.
     */
    @HttpDownloader.FormName(name = "guest")
    public int getGuest() {
        return guest;
    }

    public void setGuest(int guest) {
        this.guest = guest;
    }

    @HttpDownloader.FormName(name = "punchId")
    public int getPunchId() {
        return punchId;
    }

    public void setPunchId(int punchId) {
        this.punchId = punchId;
    }

    @HttpDownloader.FormName(name = "unitId")
    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    @HttpDownloader.FormName(name = "companyId")
    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    @HttpDownloader.FormName(name = "cooperative")
    public int getCooperative() {
        return cooperative;
    }

    public void setCooperative(int cooperative) {
        this.cooperative = cooperative;
    }

    /**
     * Unlike the other getters, this one and getNote carry no FormName tag.
     */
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
}
