/*
 * One account and password pair, both plain strings, with a getter and a setter each, so it can be
 * filled and read back.
 */
package tw.obtenor.vibotworkui.model.base;

public class UserLoginModel {
    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
