/*
 * A board post with read-only getters. With no setters or constructor, its fields are filled only
 * by reflection, such as a JSON mapper, and Serializable lets it be passed whole in a Bundle or
 * Intent.
 */
package tw.obtenor.vibotworkui.model.base;

import java.io.Serializable;

public class BoardData implements Serializable {
    private int id;
    private String title;
    private String content;
    private String punch; // 單位
    private String times; // 日期
    private String photo; // 圖片網址
    private String link; // 連結, 可為 null

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPunch() {
        return punch;
    }

    public String getTimes() {
        return times;
    }

    public String getPhoto() {
        return photo;
    }

    public String getLink() {
        return link;
    }
}
