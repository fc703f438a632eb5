/*
 * Holds an Android id, a message, an int level and a source string as a plain bean, with no
 * FormName tags and no checks in its setters.
 */
package tw.obtenor.vibotworkui.model.request;

public class TestRequest {
    private String androidID;
    private String message;
    /**
     * Level and Source keep capitalized field names, while their accessors are named getLevel,
     * setLevel, getSource and setSource.
     */
    private int Level;
    private String Source;

    public String getAndroidID() {
        return androidID;
    }

    public void setAndroidID(String androidID) {
        this.androidID = androidID;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }
}
