package tw.obtenor.vibotworkui.model.base;

public class PhotoData {
    private String photo; // 圖片網址

    public String getPhoto() {
        return photo;
    }
}
