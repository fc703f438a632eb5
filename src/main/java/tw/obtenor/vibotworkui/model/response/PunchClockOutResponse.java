/*
 * Exposes a message and a punch time, both as text; neither is parsed or assigned here.
 */
package tw.obtenor.vibotworkui.model.response;

public class PunchClockOutResponse {
    private String message;
    private String punchTime; //下班時間

    public String getMessage() {
        return message;
    }

    public String getPunchTime() {
        return punchTime;
    }
}
