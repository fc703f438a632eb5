/*
 * Holds a uid and an image file, both exposed through getters, unlike most request holders here,
 * which have only setters. The image file stays null until set.
 */
package tw.obtenor.vibotworkui.model.request;

import java.io.File;

import tw.obtenor.vibotworkui.model.HttpDownloader.FormName;

/**
 * Multipart request for the head-shot; the getters carry their form keys.
 */
public class MugShotRequest {
    private int uid;
    private File staffHeadshotImg;

    /**
     * The key comes from the annotation's name string rather than from the method name.
     */
    @FormName(name = "uid")
    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @FormName(name = "staffHeadshotImg")
    public File getStaffHeadshotImg() {
        return staffHeadshotImg;
    }

    public void setStaffHeadshotImg(File staffHeadshotImg) {
        this.staffHeadshotImg = staffHeadshotImg;
    }
}
