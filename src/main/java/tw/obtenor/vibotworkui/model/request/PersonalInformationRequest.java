/*
 * Holds a member's details as text fields keyed by an int uid, each with a plain getter and setter
 * pair. Unlike PersonalInfoAndEditPasswordRequest, it has getters, carries no password fields, and
 * adds getSexNumber to turn the sex text into a list index. All text fields are null until set,
 * and uid starts at zero.
 */
package tw.obtenor.vibotworkui.model.request;

public class PersonalInformationRequest {
    private int uid;
    private String name;
    private String sex;
    /**
     * Spelled brithday, and the getter and setter use the same spelling; any code that reaches the
     * field by name must use it too.
     */
    private String brithday;
    private String workplace;
    private String email;
    private String phone;
    private String homephone;
    private String nowaddress;
    private String emergencycell;
    private String emergencyphone;
    private String emergencycellphone;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBrithday() {
        return brithday;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public String getWorkplace() {
        return workplace;
    }

    public void setWorkplace(String workplace) {
        this.workplace = workplace;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHomephone() {
        return homephone;
    }

    public void setHomephone(String homephone) {
        this.homephone = homephone;
    }

    public String getNowaddress() {
        return nowaddress;
    }

    public void setNowaddress(String nowaddress) {
        this.nowaddress = nowaddress;
    }

    public String getEmergencycell() {
        return emergencycell;
    }

    public void setEmergencycell(String emergencycell) {
        this.emergencycell = emergencycell;
    }

    public String getEmergencyphone() {
        return emergencyphone;
    }

    public void setEmergencyphone(String emergencyphone) {
        this.emergencyphone = emergencyphone;
    }

    public String getEmergencycellphone() {
        return emergencycellphone;
    }

    public void setEmergencycellphone(String emergencycellphone) {
        this.emergencycellphone = emergencycellphone;
    }

    /**
     * Index of sex in the screen's list 男, 女, 其他.
     */
    public int getSexNumber() {
        // The literal comes first in each comparison, so a null sex does not throw and falls
        // through to 2. Any other text does the same, so "M" gives 2, while "男" gives 0 and "女"
        // gives 1.
        return "男".equals(sex) ? 0 : "女".equals(sex) ? 1 : 2;
    }
}
