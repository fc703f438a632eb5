/*
 * Holds a photo id and a uid, both ints written through setters and never read here.
 */
package tw.obtenor.vibotworkui.model.request;

public class PunchDayDelImageRequest {
    private int photoId;
    private int uid;

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
