/*
 * Exposes one text, imageheadshot; nothing here assigns it.
 */
package tw.obtenor.vibotworkui.model.response;

public class MugShotResponse {
    private String imageheadshot; // 大頭貼網址

    public String getImageheadshot() {
        return imageheadshot;
    }
}
