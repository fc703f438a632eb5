package tw.obtenor.vibotworkui.model.request;

/**
 * The body of /api/v3/user/editAll (JSON, keys = field names): the person's fields of the basic tab
 * and the schools and companies of the advanced tab. Photos, family members, bank and insurance are
 * saved by their own calls. Empty password fields leave the password as it is.
 */
public class EditAllImproveRequest {
    private int uid;
    private String name;
    private String sex;
    /**
     * The key stays "brithday": JSON keys are the field names, so renaming the field changes the
     * body.
     */
    private String brithday;
    private String id;
    private String proid1;
    private String email;
    private String phone;
    private String homephone;
    private String nowaddress;
    private String emergencycell;
    private String emergencycellrelation;
    private String emergencyphone;
    private String emergencycellphone;
    private String oldPassword;
    /**
     * Both new password fields are sent as given, and this class does not compare them.
     */
    private String newPassword1;
    private String newPassword2;
    /**
     * Schools and companies fill fixed numbered slots; a slot left unset stays null.
     */
    private String school1;
    private String school2;
    private String school3;
    private String school4;
    private String company1;
    private String company2;
    private String company3;
    private String company4;
    private String company5;
    private String company6;

    /**
     * Copies each field once, so later edits to the request are not seen here; a null request
     * throws NullPointerException.
     */
    public EditAllImproveRequest(EditAllRequest request) {
        uid = request.getUid();
        name = request.getName();
        sex = request.getSex();
        brithday = request.getBrithday();
        id = request.getId();
        proid1 = request.getProid1();
        email = request.getEmail();
        phone = request.getPhone();
        homephone = request.getHomephone();
        nowaddress = request.getNowaddress();
        emergencycell = request.getEmergencycell();
        emergencycellrelation = request.getEmergencycellrelation();
        emergencyphone = request.getEmergencyphone();
        emergencycellphone = request.getEmergencycellphone();
        oldPassword = request.getOldPassword();
        newPassword1 = request.getNewPassword1();
        newPassword2 = request.getNewPassword2();
        school1 = request.getSchool1();
        school2 = request.getSchool2();
        school3 = request.getSchool3();
        school4 = request.getSchool4();
        company1 = request.getCompany1();
        company2 = request.getCompany2();
        company3 = request.getCompany3();
        company4 = request.getCompany4();
        company5 = request.getCompany5();
        company6 = request.getCompany6();
    }
}
