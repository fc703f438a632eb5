/*
 * Carries one family-member entry as a mutable bean holding two int ids, relation and name text,
 * and two photo files. Every getter carries an HttpDownloader.FormName tag, and no setter checks
 * its argument.
 */
package tw.obtenor.vibotworkui.model.request;

import java.io.File;

import tw.obtenor.vibotworkui.model.HttpDownloader;

public class UserFamilyAddRequest {
    private int uid;
    private String profilerelation;
    private String name;
    private File photoImg;
    private File photoImg2;
    /**
     * Reads 0 until setFamilyId runs.
     */
    private int fid;

    @HttpDownloader.FormName(name = "uid")
    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @HttpDownloader.FormName(name = "profilerelation")
    public String getProfilerelation() {
        return profilerelation;
    }

    public void setProfilerelation(String profilerelation) {
        this.profilerelation = profilerelation;
    }

    @HttpDownloader.FormName(name = "name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @HttpDownloader.FormName(name = "photoImg")
    public File getPhotoImg() {
        return photoImg;
    }

    public void setPhotoImg(File photoImg) {
        this.photoImg = photoImg;
    }

    @HttpDownloader.FormName(name = "photoImg2")
    public File getPhotoImg2() {
        return photoImg2;
    }

    public void setPhotoImg2(File photoImg2) {
        this.photoImg2 = photoImg2;
    }

    /**
     * The accessor is named getFamilyId, but its tag still gives "fid", so the form name follows
     * the field rather than the method.
     */
    @HttpDownloader.FormName(name = "fid")
    public int getFamilyId() {
        return fid;
    }

    public void setFamilyId(int fid) {
        this.fid = fid;
    }
}
