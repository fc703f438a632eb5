/*
 * Combines the same personal fields as PersonalInformationRequest with three password fields, all
 * of them write-only through setters. Each setter stores its argument unchanged and does no
 * checking or trimming. Text fields start as null and uid starts as zero, so any field that is
 * never set stays null in the object.
 */
package tw.obtenor.vibotworkui.model.request;

public class PersonalInfoAndEditPasswordRequest {
    private int uid;
    private String name;
    private String sex;
    /**
     * The spelling brithday matches the field in PersonalInformationRequest, so renaming only one
     * of them makes the two classes differ.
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
    /**
     * The password keys keep an upper-case first letter, as in UserDetailBResponse.
     */
    private String OldPassword;
    private String NewPassword1;
    private String NewPassword2;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public void setWorkplace(String workplace) {
        this.workplace = workplace;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setHomephone(String homephone) {
        this.homephone = homephone;
    }

    public void setNowaddress(String nowaddress) {
        this.nowaddress = nowaddress;
    }

    public void setEmergencycell(String emergencycell) {
        this.emergencycell = emergencycell;
    }

    public void setEmergencyphone(String emergencyphone) {
        this.emergencyphone = emergencyphone;
    }

    public void setEmergencycellphone(String emergencycellphone) {
        this.emergencycellphone = emergencycellphone;
    }

    /**
     * The lower-case parameter is written to the upper-case field, so no this. prefix is needed.
     * Renaming the field means updating all three password setters together.
     */
    public void setOldPassword(String oldPassword) {
        OldPassword = oldPassword;
    }

    public void setNewPassword1(String newPassword1) {
        NewPassword1 = newPassword1;
    }

    public void setNewPassword2(String newPassword2) {
        NewPassword2 = newPassword2;
    }
}
