/*
 * Carries the account and password of a login call; both fields have setters but no getters.
 */
package tw.obtenor.vibotworkui.model.request;

public class LoginRequest {
    private String account; // 身分證字號
    private String password;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
