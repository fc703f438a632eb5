/*
 * One photo URL, Serializable so it can travel in a Bundle.
 */
package tw.obtenor.vibotworkui.model.base;

import java.io.Serializable;

public class PhotoData implements Serializable {
    private String photo; // 圖片網址

    public String getPhoto() {
        return photo;
    }
}
