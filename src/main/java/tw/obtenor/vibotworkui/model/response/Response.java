package tw.obtenor.vibotworkui.model.response;

/**
 * Status and message; also the body of every refused (HTTP 400) call.
 */
public class Response {
    /**
     * status is text, so compare it with equals rather than as a number.
     */
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
