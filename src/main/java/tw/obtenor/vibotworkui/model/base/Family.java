/*
 * One family member of a user, read-only: its fid, name and relation, and the URLs of both sides
 * of an ID document, each a plain string.
 */
package tw.obtenor.vibotworkui.model.base;

public class Family {
    private int fid;
    private String name;
    private String profilerelation; // 關係
    private String photoImg; // 證件正面網址
    private String photoImg2; // 證件反面網址

    public int getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public String getProfilerelation() {
        return profilerelation;
    }

    public String getPhotoImg() {
        return photoImg;
    }

    public String getPhotoImg2() {
        return photoImg2;
    }
}
