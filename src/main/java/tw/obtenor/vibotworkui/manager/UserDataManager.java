/*
 * A process-wide singleton that holds the signed-in member's data and hands state from one screen
 * to the next, and saves credentials and a status flag in SharedPreferences. Most profile getters
 * and setters read or write the LoginResponse given to setLoginResponse, so that call must come
 * first. Passwords saved by the two credential methods are encrypted with an AES-GCM key kept in
 * the Android Keystore and stored as Base64 "iv:ciphertext". A separate JSON list keeps account
 * names only, each name at most once. The other fields are plain in-memory holders for
 * registration, punch-clock and dialog state, and they are lost when the process ends.
 */
package tw.obtenor.vibotworkui.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.webkit.WebView;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;

import tw.obtenor.vibotworkui.model.base.MemberLang;
import tw.obtenor.vibotworkui.model.base.MemberSkill;
import tw.obtenor.vibotworkui.model.base.UserLoginListModel;
import tw.obtenor.vibotworkui.model.base.UserLoginModel;
import tw.obtenor.vibotworkui.model.base.imagedataB;
import tw.obtenor.vibotworkui.model.request.EducationRequest;
import tw.obtenor.vibotworkui.model.request.MugShotRequest;
import tw.obtenor.vibotworkui.model.request.PersonalInfoAndEditPasswordRequest;
import tw.obtenor.vibotworkui.model.request.PersonalInformationRequest;
import tw.obtenor.vibotworkui.model.request.RegisterRequest;
import tw.obtenor.vibotworkui.model.response.LoginResponse;
import tw.obtenor.vibotworkui.model.response.MemberAddPictureResponse;
import tw.obtenor.vibotworkui.model.response.MemberDeletePictureResponse;
import tw.obtenor.vibotworkui.model.response.PunchStaffManagementResponse;
import tw.obtenor.vibotworkui.model.response.UserDetailBResponse;
import tw.obtenor.vibotworkui.model.time.DateTime;

public class UserDataManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null, and every caller
     * shares the same fields.
     */
    private static UserDataManager instance = new UserDataManager();
    public static UserDataManager getInstance(){
        return instance;
    }

    /**
     * Stays null until setLoginResponse is called, and every method that dereferences it throws
     * NullPointerException before then, except getEducation, which checks for null.
     */
    private LoginResponse loginResponse;

    public void setLoginResponse(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
    }

    /**
     * Returns null when the stored uid is null or empty; otherwise Integer.parseInt throws
     * NumberFormatException on non-numeric text, for example "12" gives 12 but "abc" throws.
     */
    public Integer getUid(Context context) {
        String uid = IdManager.getInstance().loadUid(context);
        Integer Uid = null;
        if (uid != null && !uid.equals("")) {
            Uid = Integer.parseInt(uid);
        }
        return Uid;
    }

    public LoginResponse getLoginResponse() {
        return loginResponse;
    }

    /**
     * commit() writes synchronously before returning, and the value is also cached in
     * checkOutStatus so getCheckOutStatus matches what was saved.
     */
    public void save002Status(Context context, int checkOutStatus) {
        context.getSharedPreferences("status", Context.MODE_PRIVATE).edit()
                .putInt("logout", checkOutStatus).commit();
        this.checkOutStatus = checkOutStatus;
    }

    /**
     * Reads 0 when nothing has been saved yet, and overwrites the cached checkOutStatus with the
     * stored value.
     */
    public int load002Status(Context context) {
        checkOutStatus = context.getSharedPreferences("status", Context.MODE_PRIVATE).getInt("logout", 0);
        return checkOutStatus;
    }

    /**
     * Only the stored value is reset to 0; the cached checkOutStatus keeps its old value until
     * load002Status or a setter runs.
     */
    public void remove002Status(Context context) {
        context.getSharedPreferences("status", Context.MODE_PRIVATE).edit()
                .putInt("logout", 0).commit();
    }

    //登入保留帳密
    public void removeAccountSecret(Context context) {
        // Blank strings are written instead of removing the keys, so loadAccountSecret then
        // returns an empty account and an empty password, because "" contains no colon for
        // decryptSecret.
        context.getSharedPreferences("AccountSecret", Context.MODE_PRIVATE).edit()
                .putString("account", "")
                .putString("password", "")
                .commit();
    }

    /**
     * Both load methods fill and return this one object, so a later load overwrites the account
     * and password an earlier caller still holds.
     */
    private UserLoginModel userLogin = new UserLoginModel();

    public UserLoginModel loadAccountSecret(Context context) {
        SharedPreferences sp = context.getSharedPreferences("AccountSecret", Context.MODE_PRIVATE);
        userLogin.setAccount(sp.getString("account", ""));
        // A missing, blank or unreadable password comes back as "", never null, because
        // decryptSecret returns "" on any failure.
        userLogin.setPassword(decryptSecret(sp.getString("password", "")));
        return userLogin;
    }

    /**
     * If encryption fails, encryptSecret returns "" and the account is still saved, with an empty
     * password.
     */
    public void saveAccountSecret(Context context, String account, String password) {
        context.getSharedPreferences("AccountSecret", Context.MODE_PRIVATE).edit()
                .putString("account", account)
                .putString("password", encryptSecret(password))
                .commit();
    }
    //搜索登入帳號
    public void removeLoginAccountSecret(Context context) {
        // Same clearing rule as removeAccountSecret, but for the separate LoginAccountSecret
        // preference file.
        context.getSharedPreferences("LoginAccountSecret", Context.MODE_PRIVATE).edit()
                .putString("account", "")
                .putString("password", "")
                .commit();
    }
    /**
     * Shares userLogin with loadAccountSecret, so the returned object is the same instance either
     * method hands out.
     */
    public UserLoginModel loadLoginAccountSecret(Context context) {
        SharedPreferences sp = context.getSharedPreferences("LoginAccountSecret", Context.MODE_PRIVATE);

        userLogin.setAccount(sp.getString("account", ""));
        userLogin.setPassword(decryptSecret(sp.getString("password", "")));
        return userLogin;
    }

    public void saveLoginAccountSecret(Context context, String account, String password) {
        context.getSharedPreferences("LoginAccountSecret", Context.MODE_PRIVATE).edit()
                .putString("account", account)
                .putString("password", encryptSecret(password))
                .commit();
    }
    //密碼以 Android Keystore 的金鑰加密後才存入，存的是 Base64 的 "iv:密文"
    private static final String SECRET_KEY_ALIAS = "AccountSecret";

    /**
     * Returns the Keystore key stored under SECRET_KEY_ALIAS, creating it on first use;
     * generateKey stores the new key under that alias, so later calls take the containsAlias
     * branch.
     */
    private Key secretKey() throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // A KeyStore must be loaded before it can be queried; the Android Keystore takes a null
        // parameter here.
        keyStore.load(null);
        if (keyStore.containsAlias(SECRET_KEY_ALIAS)) {
            return keyStore.getKey(SECRET_KEY_ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // The key may only be used for GCM with no padding, so every Cipher here must use
        // "AES/GCM/NoPadding" or init fails.
        generator.init(new KeyGenParameterSpec.Builder(SECRET_KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }

    //無法加密時不存密碼
    private String encryptSecret(String password) {
        // An empty password is stored as "" without touching the Keystore; a null password throws
        // NullPointerException here.
        if (password.equals("")) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed, so the cipher creates a fresh one for each call, and getIV below
            // reads it back so that decryption can reuse it.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey());
            byte[] secret = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            // Base64 never contains ':', so the first colon cleanly splits IV from ciphertext; for
            // example, a 5-byte password with a 12-byte IV gives 16 characters, a colon, then 28
            // characters for the 5 cipher bytes plus the 16-byte tag.
            return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":" + Base64.encodeToString(secret, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
            // Returning "" makes the save methods store no usable password rather than fail.
            return "";
        }
    }

    //無法解密(例如舊版存的明文)時視為沒有密碼
    private String decryptSecret(String stored) {
        // The first colon marks the end of the IV, matching the format written by encryptSecret.
        int split = stored.indexOf(':');
        // Covers "", the blanks written by the remove methods, and any value without the
        // "iv:ciphertext" shape.
        if (split < 0) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The 128-bit tag length must match the one used when encrypting, and the IV is the
            // part before the colon.
            cipher.init(Cipher.DECRYPT_MODE, secretKey(), new GCMParameterSpec(128, Base64.decode(stored.substring(0, split), Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(stored.substring(split + 1), Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IOException | IllegalArgumentException e) {
            // Bad Base64 (IllegalArgumentException), a failed tag check or a missing key all end
            // here, so the caller just sees no password.
            return "";
        }
    }

    //刪除全部帳號密碼資訊
    public void removeAccountSecretList(Context context) {
        // After this, loadAccountSecretList returns null, since the stored value is an empty
        // string.
        context.getSharedPreferences("AccountSecretList", Context.MODE_PRIVATE).edit()
                .putString("accountandpassword", "")
                .commit();
    }
    //取得全部帳號密碼資訊
    public UserLoginListModel loadAccountSecretList(Context context) {
        SharedPreferences sp = context.getSharedPreferences("AccountSecretList", Context.MODE_PRIVATE);
        String account = sp.getString("accountandpassword", "");

        // Gson returns null for an empty string, so callers get null when no list has been saved
        // or after it was cleared.
        return gson.fromJson(account,UserLoginListModel.class);
    }


    //儲存帳戶資訊到本地利用SharedPreferences，歷史紀錄不存密碼
    public void saveAccountSecretList(Context context, String account, String password) {

        SharedPreferences sp = context.getSharedPreferences("AccountSecretList", Context.MODE_PRIVATE);
        String getaccount = sp.getString("accountandpassword", "");

        // Same empty-string rule as loadAccountSecretList, so a first save starts from a new
        // UserLoginListModel.
        UserLoginListModel loginlist = gson.fromJson(getaccount, UserLoginListModel.class);

        if(loginlist==null){
            loginlist=new UserLoginListModel();
        }

        boolean check=false;
        //檢查帳戶避免重複加入歷史紀錄
        for(int i=0;i<loginlist.getAccounts().size();i++) {
            // The comparison is exact and case-sensitive: with ["a","b"] saved, "b" is found and
            // nothing is written, while "B" would be added.
            String get = loginlist.getAccounts().get(i);
            if(get.equals(account)){
                check=true;
            }
        }

        // Writes only when the account is new, for example ["a","b"] plus "c" is stored as
        // ["a","b","c"]; the password argument is never stored.
        if(check==false) {
            loginlist.getAccounts().add(account);
            String data = toJson(loginlist);
            sp.edit().putString("accountandpassword", data).commit();
        }
    }

    /**
     * Builds a new Gson for each call instead of using the gson field; the output is the same.
     */
    public <T> String toJson(T obj) {
        return new Gson().toJson(obj);
    }


    //基本資料編輯頁
    public PersonalInfoAndEditPasswordRequest getPersonalInfoAndEditPassword() {

        // Builds a new request from the current loginResponse on each call, so edits to it change
        // nothing until they are copied back.
        PersonalInfoAndEditPasswordRequest personalInfoAndEditPassword = new PersonalInfoAndEditPasswordRequest();
        personalInfoAndEditPassword.setUid(loginResponse.getUid()); //id
        personalInfoAndEditPassword.setBrithday(loginResponse.getBrithday()); //生日
        personalInfoAndEditPassword.setName(loginResponse.getName()); //姓名
        personalInfoAndEditPassword.setSex(loginResponse.getSex()); //性別
        personalInfoAndEditPassword.setWorkplace(loginResponse.getWorkplace()); //工作地點
        personalInfoAndEditPassword.setEmail(loginResponse.getEmail()); //電子郵件
        personalInfoAndEditPassword.setPhone(loginResponse.getPhone()); //手機
        personalInfoAndEditPassword.setHomephone(loginResponse.getHomephone()); //電話
        personalInfoAndEditPassword.setNowaddress(loginResponse.getNowaddress()); //住址
        personalInfoAndEditPassword.setEmergencycell(loginResponse.getEmergencycell()); //緊急聯絡人
        personalInfoAndEditPassword.setEmergencyphone(loginResponse.getEmergencyphone()); //緊急聯絡人手機
        personalInfoAndEditPassword.setEmergencycellphone(loginResponse.getEmergencycellphone()); //緊急聯絡人電話
        return personalInfoAndEditPassword;
    }
    //儲存全域基本資料 更改密碼
    public void setPersonalInfoAndEditPassword(PersonalInfoAndEditPasswordRequest personalInfoAndEditPassword) {
        // Only keeps the reference; unlike setPersonalInfo, it copies nothing into loginResponse.
        this.personalInfoAndEditPassword = personalInfoAndEditPassword;
    }
    //基本資料
    public PersonalInformationRequest getPersonalInfo() {
        // Same fields as getPersonalInfoAndEditPassword, but as a PersonalInformationRequest; it
        // needs loginResponse to be set.
        PersonalInformationRequest personalInformation = new PersonalInformationRequest();
        personalInformation.setUid(loginResponse.getUid()); //id
        personalInformation.setBrithday(loginResponse.getBrithday()); //生日
        personalInformation.setName(loginResponse.getName()); //姓名
        personalInformation.setSex(loginResponse.getSex()); //性別
        personalInformation.setWorkplace(loginResponse.getWorkplace()); //工作地點
        personalInformation.setEmail(loginResponse.getEmail()); //電子郵件
        personalInformation.setPhone(loginResponse.getPhone()); //手機
        personalInformation.setHomephone(loginResponse.getHomephone()); //電話
        personalInformation.setNowaddress(loginResponse.getNowaddress()); //住址
        personalInformation.setEmergencycell(loginResponse.getEmergencycell()); //緊急聯絡人
        personalInformation.setEmergencyphone(loginResponse.getEmergencyphone()); //緊急聯絡人手機
        personalInformation.setEmergencycellphone(loginResponse.getEmergencycellphone()); //緊急聯絡人電話
        return personalInformation;
    }
    //儲存全域 基本資料
    public void setPersonalInfo(PersonalInformationRequest personalInformation) {
        // Copies each field back into the shared loginResponse, so later getters and image or
        // skill methods see the edited profile.
        loginResponse.setUid(personalInformation.getUid());
        loginResponse.setBrithday(personalInformation.getBrithday());
        loginResponse.setName(personalInformation.getName());
        loginResponse.setSex(personalInformation.getSex());
        loginResponse.setWorkplace(personalInformation.getWorkplace());
        loginResponse.setEmail(personalInformation.getEmail());
        loginResponse.setPhone(personalInformation.getPhone());
        loginResponse.setHomephone(personalInformation.getHomephone());
        loginResponse.setNowaddress(personalInformation.getNowaddress());
        loginResponse.setEmergencycell(personalInformation.getEmergencycell());
        loginResponse.setEmergencyphone(personalInformation.getEmergencyphone());
        loginResponse.setEmergencycellphone(personalInformation.getEmergencycellphone());
    }

    //學歷
    public EducationRequest getEducation() {
        EducationRequest education = new EducationRequest();
        // The uid comes from IdManager rather than loginResponse, and parseInt throws if that
        // value is null or not numeric.
        education.setUid(Integer.parseInt(IdManager.getInstance().getUid())); //id
        // Without a login response, the request carries only the uid and leaves the companies and
        // schools at their defaults.
        if (loginResponse != null) {
            education.setCompany1(loginResponse.getCompany1()); //工作經歷公司1
            education.setCompany2(loginResponse.getCompany2()); //工作經歷公司2
            education.setCompany3(loginResponse.getCompany3()); //工作經歷公司3
            education.setCompany4(loginResponse.getCompany4()); //工作經歷公司4
            education.setCompany5(loginResponse.getCompany5()); //工作經歷公司5
            education.setCompany6(loginResponse.getCompany6()); //工作經歷公司6
            education.setSchool1(loginResponse.getSchool1()); //畢業學校1
            education.setSchool2(loginResponse.getSchool2()); //畢業學校2
            education.setSchool3(loginResponse.getSchool3()); //畢業學校3
            education.setSchool4(loginResponse.getSchool4()); //畢業學校4
        }
        return education;
    }
    //儲存全域 學歷
    public void setEducation(EducationRequest education) {
        // Overwrites the uid in loginResponse too, so it becomes whatever the education request
        // carried.
        loginResponse.setUid(education.getUid()); //id
        loginResponse.setCompany1(education.getCompany1()); //工作經歷公司1
        loginResponse.setCompany2(education.getCompany2()); //工作經歷公司2
        loginResponse.setCompany3(education.getCompany3()); //工作經歷公司3
        loginResponse.setCompany4(education.getCompany4()); //工作經歷公司4
        loginResponse.setCompany5(education.getCompany5()); //工作經歷公司5
        loginResponse.setCompany6(education.getCompany6()); //工作經歷公司6
        loginResponse.setSchool1(education.getSchool1()); //畢業學校1
        loginResponse.setSchool2(education.getSchool2()); //畢業學校2
        loginResponse.setSchool3(education.getSchool3()); //畢業學校3
        loginResponse.setSchool4(education.getSchool4()); //畢業學校4
    }

    //職員大頭貼
    public MugShotRequest getMugShot() {
        MugShotRequest mugShot = new MugShotRequest();
        mugShot.setUid(loginResponse.getUid());
        // The stored headshot is a path string, wrapped in a File; a null path makes the File
        // constructor throw NullPointerException.
        mugShot.setStaffHeadshotImg(new File(loginResponse.getImageheadshot()));
        return mugShot;
    }
    //儲存全域 職員大頭貼
    public void setMugShot(String imageheadshot){
        // Changes only the path in loginResponse; getMugShot builds its File from it on the next
        // call.
        loginResponse.setImageheadshot(imageheadshot);
    }

    /**
     * These three fields only remember the list the matching getter last returned; the data itself
     * lives in loginResponse.
     */
    private ArrayList<imagedataB> imagebankbook;
    private ArrayList<imagedataB> imageprofile;
    private ArrayList<imagedataB> imageid;

    public ArrayList<imagedataB> getImageBankBook(){
        // Returns the list held by loginResponse itself, so changes made to it by the caller
        // change the shared login data.
        imagebankbook=loginResponse.getImagebankbook();
        return imagebankbook;
    }

    public void setImageBankBook(ArrayList<imagedataB> imagebankbook) {
        loginResponse.setImagebankbook(imagebankbook);
    }

    public ArrayList<imagedataB> getImageProfile(){
        imageprofile=loginResponse.getImageprofile();
        return imageprofile;
    }

    public void setImageProfile(ArrayList<imagedataB> imageprofiles) {
        loginResponse.setImageprofile(imageprofiles);
    }

    public ArrayList<imagedataB> getImageNumberId(){
        imageid=loginResponse.getImageid();
        return imageid;
    }

    public void setImageNumberId(ArrayList<imagedataB> imageNumberId) {
        loginResponse.setImageid(imageNumberId);
    }


    public void setHeadImage(int flagImg, File filePath) {

    }


    //顯示首頁會員上傳圖片(菜單)
    public ArrayList<imagedataB> getMemberAdd(String flag_id){
        // Any flag other than "id", "profile" or "bankbook" returns this new empty list; a null
        // flag throws NullPointerException.
        ArrayList<imagedataB> imageMemberAdd=new ArrayList<>();

        if(flag_id.equals("id")){
        imageMemberAdd=loginResponse.getImageid();
    }
    else if(flag_id.equals("profile")){
        imageMemberAdd=loginResponse.getImageprofile();
    }
    else if(flag_id.equals("bankbook")){
        imageMemberAdd=loginResponse.getImagebankbook();
    }

        return imageMemberAdd;
    }
    //會員上傳圖片(菜單)
    public void setMemberAdd(String flag_id,MemberAddPictureResponse memberAdd) {

        // Replaces the whole list with the server's returned images rather than appending; an
        // unknown flag changes nothing.
        if(flag_id.equals("id")){
            loginResponse.setImageid(memberAdd.getMemberImages());
        }
        else if(flag_id.equals("profile")) {
            loginResponse.setImageprofile(memberAdd.getMemberImages());
        }
        else if(flag_id.equals("bankbook")){
            loginResponse.setImagebankbook(memberAdd.getMemberImages());
        }
    }

    //會員刪除圖片(菜單)
    public void setMemberDelete(String flag_id, MemberDeletePictureResponse memberDelete) {
        // Like setMemberAdd, it swaps in the list returned after deletion, so the stored list
        // mirrors the server.
        if(flag_id.equals("id")){
            loginResponse.setImageid(memberDelete.getMemberImages());
        }
        else if(flag_id.equals("profile")){
            loginResponse.setImageprofile(memberDelete.getMemberImages());
        }
        else if(flag_id.equals("bankbook")){
            loginResponse.setImagebankbook(memberDelete.getMemberImages());
        }
    }



    //上下班記錄初始值
    private int checkOutStatus;
    /**
     * Shares the field that save002Status and load002Status write; it is 0 until one of them or
     * the setter runs.
     */
    public int getCheckOutStatus() {
        return checkOutStatus;
    }
    public void setCheckOutStatus(int checkOutStatus) {
        this.checkOutStatus = checkOutStatus;
    }

    //技能
    private ArrayList<MemberSkill> memberSkill;
    /**
     * Reads through to loginResponse and caches the list in memberSkill, so it needs a login
     * response.
     */
    public ArrayList<MemberSkill> getMemberSkill(){
        memberSkill=loginResponse.getMemberSkill();
        return memberSkill;
    }
    public void setMemberSkill(ArrayList<MemberSkill> memberSkill) {
        loginResponse.setMemberSkill(memberSkill);
    }
    //語言
    private ArrayList<MemberLang> memberLang;
    /**
     * Same read-through as getMemberSkill, for languages.
     */
    public ArrayList<MemberLang> getMemberLang(){
        memberLang=loginResponse.getMemberLang();
        return memberLang;
    }
    public void setMemberLang(ArrayList<MemberLang> memberLang) {
        loginResponse.setMemberLang(memberLang);
    }
    //會員證件 存簿
    public ArrayList<imagedataB> getImagebankbook() {
        // Same result as getImageBankBook; both read and cache the same list.
        imagebankbook = loginResponse.getImagebankbook();
        return imagebankbook;
    }
    public void setImagebankbook(ArrayList<imagedataB> imagebankbook) {
        loginResponse.setImagebankbook(imagebankbook);
    }
    //會員證件
    public ArrayList<imagedataB> getImageid() {
        // Same result as getImageNumberId; both read and cache the same list.
        imageid=loginResponse.getImageid();
        return imageid;
    }
    public void setImageid(ArrayList<imagedataB> imageid) {
        loginResponse.setImageid(imageid);
    }

    //註冊
    private RegisterRequest registerRequest = new RegisterRequest();//*****註冊相關******
    /**
     * Never null unless setRegisterRequest is given null, since the field starts with an empty
     * request.
     */
    public RegisterRequest getRegisterRequest() {
        return registerRequest;
    }
    public void setRegisterRequest(RegisterRequest rr) {
        registerRequest = rr;
    }

    /**
     * Starts empty rather than null; the setter replaces the list reference instead of copying it.
     */
    private ArrayList<File> staffProidImgs = new ArrayList<>();

    public ArrayList<File> getStaffProidImgs() {
        return staffProidImgs;
    }

    public void setStaffProidImgs(ArrayList<File> proidImgs) {
        this.staffProidImgs = proidImgs;
    }

    private ArrayList<File> staffDataImgs = new ArrayList<>();

    public ArrayList<File> getStaffDataImgs() {
        return staffDataImgs;
    }

    public void setStaffDataImgs(ArrayList<File> dataImgs) {
        this.staffDataImgs = dataImgs;
    }

    /**
     * Null until a setter is called; nothing here fills it from loginResponse.
     */
    private File mugShotData;

    public File getMugShotData() {
        return mugShotData;
    }

    public void setMugShotData(File mugShotData) {
        this.mugShotData = mugShotData;
    }

    /**
     * Null until setBankPassbookData is called.
     */
    private File bankPassbookData;

    public File getBankPassbookData() {
        return bankPassbookData;
    }

    public void setBankPassbookData(File bankPassbookData) {
        this.bankPassbookData = bankPassbookData;
    }

    /**
     * Both are kept as plain strings, with no parsing or format checking.
     */
    private String salaryDate,//加保日期
            leaveDate;//離職日期

    public String getSalaryDate() {
        return salaryDate;
    }

    public void setSalaryDate(String salaryDate) {
        this.salaryDate = salaryDate;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }


    /**
     * Written only by setPersonalInfoAndEditPassword.
     */
    private PersonalInfoAndEditPasswordRequest personalInfoAndEditPassword;//*****編輯相關******


    //System to Millis
    public long getNtpTime() {
        // Returns the stored millisecond value, 0 until setNtpTime is called.
        return ntpTime;
    }

    public void setNtpTime(long ntpTime) {
        this.ntpTime = ntpTime;
    }

    private long ntpTime;


    //Punch Widget
    private boolean specification = false;//規範
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean train = false;//訓練

    public boolean isSpecification() {
        return specification;
    }

    public void setSpecification(boolean specification) {
        this.specification = specification;
    }

    public boolean isTrain() {
        return train;
    }

    public void setTrain(boolean train) {
        this.train = train;
    }


    /**
     * Kept as given, with no parsing or checking of the time.
     */
    private String punchEndTime;//上下班打卡選擇時間


    public String getPunchEndTime() {
        return punchEndTime;
    }

    public void setPunchEndTime(String punchEndTime) {
        this.punchEndTime = punchEndTime;
    }

    //判斷返回扣
    private boolean checkBack = false;

    /**
     * Starts false and changes only through setCheckBack.
     */
    public boolean isCheckBack() {
        return checkBack;
    }

    public void setCheckBack(boolean checkBack) {
        this.checkBack = checkBack;
    }

    //抓取目前現場值選取後要寫入之WorkJoblist Num
    private int checkNumber = 0;

    /**
     * Starts at 0 and is stored as given, with no range check.
     */
    public int getCheckNumber() {
        return checkNumber;
    }

    public void setCheckNumber(int checkNumber) {
        this.checkNumber = checkNumber;
    }

    //檢查上一頁fragment 名稱
    private String checkPageName;

    /**
     * Null until a screen records its name through setCheckPageName.
     */
    public String getCheckPageName() {
        return checkPageName;
    }

    public void setCheckPageName(String checkPageName) {
        this.checkPageName = checkPageName;
    }

    //API上傳打卡服務_開始 結束時間
    private String punchStartTime;

    /**
     * Kept as given, with no parsing or checking of the time.
     */
    public String getPunchStartTime() {
        return punchStartTime;
    }

    public void setPunchStartTime(String punchStartTime) {
        this.punchStartTime = punchStartTime;
    }

    //流程 打卡 證件上傳
    private File proidPositive, proidNegative;

    /**
     * Both files are null until set, and each setter replaces only its own side.
     */
    public File getProidPositive() {
        return proidPositive;
    }

    public void setProidPositive(File proidPositive) {
        this.proidPositive = proidPositive;
    }

    public File getProidNegative() {
        return proidNegative;
    }

    public void setProidNegative(File proidNegative) {
        this.proidNegative = proidNegative;
    }

    //工作項目加號按鈕用判斷
    private int punchString;

    /**
     * An int flag despite the name; it starts at 0.
     */
    public int getPunchString() {
        return punchString;
    }

    public void setPunchString(int punchString) {
        this.punchString = punchString;
    }

    //上下班槽點
    private boolean checkPunchWork;

    /**
     * Starts false and changes only through setCheckPunchWork.
     */
    public boolean isCheckPunchWork() {
        return checkPunchWork;
    }

    public void setCheckPunchWork(boolean checkPunchWork) {
        this.checkPunchWork = checkPunchWork;
    }

    //抓取QrCode與身分證
    private boolean checkQrCode;

    /**
     * Starts false and changes only through setCheckQrCode.
     */
    public boolean isCheckQrCode() {
        return checkQrCode;
    }

    public void setCheckQrCode(boolean checkQrCode) {
        this.checkQrCode = checkQrCode;
    }

    //抓取dialog webview
    private WebView webView;

    /**
     * Holds the last WebView passed in, or null.
     */
    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    //保留行事曆的日期(一天)
    private DateTime ilmSelectedData;

    /**
     * Null until a date is chosen through setIlmSelectedData.
     */
    public DateTime getIlmSelectedData() {
        return ilmSelectedData;
    }

    public void setIlmSelectedData(DateTime ilmSelectedData) {
        this.ilmSelectedData = ilmSelectedData;
    }

    /**
     * Parser used by the account-list load and save methods.
     */
    private Gson gson = new Gson();
    /**
     * A fixed string that getData returns unchanged.
     */
    private String data = "abcdefghijklmnop";

    public String getData() {
        return data;
    }

    /**
     * Kept separately from loginResponse; setting one does not update the other.
     */
    private UserDetailBResponse userDetailResponse;

    public UserDetailBResponse getUserDetailResponse() {
        return userDetailResponse;
    }

    public void setUserDetailResponse(UserDetailBResponse userDetailResponse) {
        this.userDetailResponse = userDetailResponse;
    }

    //保留回傳工作項目
    private PunchStaffManagementResponse responseData;

    /**
     * Null until setResponseData stores a response.
     */
    public PunchStaffManagementResponse getResponseData() {
        return responseData;
    }

    public void setResponseData(PunchStaffManagementResponse responseData) {
        this.responseData = responseData;
    }

    //LottoURL
    private String LottoURL;

    /**
     * Null until set; the value is stored and returned as given.
     */
    public String getLottoURL() {
        return LottoURL;
    }

    public void setLottoURL(String lottoURL) {
        LottoURL = lottoURL;
    }

}
