/*
 * Exposes one message text; nothing here sets it, so it is null by default.
 */
package tw.obtenor.vibotworkui.model.response;

public class LeaveApplicationResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
