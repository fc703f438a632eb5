/*
 * One photo's int id and its image URL, both read-only.
 */
package tw.obtenor.vibotworkui.model.base;

public class imagedataB {
    private int photoId;
    private String photoImg; // 圖片網址

    public int getPhotoId() {
        return photoId;
    }

    public String getPhotoImg() {
        return photoImg;
    }
}
