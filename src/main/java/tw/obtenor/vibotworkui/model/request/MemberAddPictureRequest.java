/*
 * Pairs a uid and a type string with one photo File for adding a member picture; each getter
 * carries a FormName matching its property name, and the File is stored by reference, never opened
 * here.
 */
package tw.obtenor.vibotworkui.model.request;

import java.io.File;

import tw.obtenor.vibotworkui.model.HttpDownloader.FormName;

public class MemberAddPictureRequest {
    private int uid;
    private String type;
    private File photoImg;

    @FormName(name = "uid")
    public int getUid() {
        return uid;
    }

    @FormName(name = "type")
    public String getType() {
        return type;
    }

    @FormName(name = "photoImg")
    public File getPhotoImg() {
        return photoImg;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPhotoImg(File photoImg) {
        this.photoImg = photoImg;
    }
}
