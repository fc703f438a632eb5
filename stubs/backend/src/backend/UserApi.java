// Part of the backend replacement, the stand-in for the app's server that can't be had (see Backend.java).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.util.Arrays;
import java.util.List;

/**
 * The member's record (a "members" entry): its detail, head-shot, document photos by type
 * ("image" + type: [{photoId, photoImg}]), family members ("familys": [{fid, name, profilerelation,
 * photoImg, photoImg2}]), bank and insurance, basic and advanced fields, languages ("memberLang")
 * and licences ("memberSkill"). The salary grades are the list "insuranceGrades" [{salary,
 * insurance1..3}]; a member's "insurance" holds the salary of its grade.
 */
class UserApi {
    private static final List<String> PHOTO_TYPES = Arrays.asList("profile", "contract", "paper", "id", "prove", "bankbook", "agree", "seal");
    private static final int[] PHOTO_LIMITS = {5, 5, 5, 2, 20, 1, 1, 1};
    private static final String[] BANK_FIELDS = {"bankbook1", "bankbook2", "bankno", "bankname", "bankbranches"};
    private static final String[] RECORD_FIELDS = {"name", "sex", "brithday", "id", "proid1", "email", "phone", "homephone",
            "nowaddress", "emergencycell", "emergencycellrelation", "emergencyphone", "emergencycellphone",
            "school1", "school2", "school3", "school4", "company1", "company2", "company3", "company4", "company5", "company6"};

    static void register(Backend b) {
        // UserDetailRequest {uid} → the record (UserDetailBResponse's fields) without the password. The
        // insurance marks insurance1..3 are the record's insure, retreat and labor. The personal
        // page's figures are this month's salary, current loan and loanable balance (SalaryApi, LoanApi).
        b.route("/api/v3/user/userDetail", request -> {
            JsonObject m = b.member(request.get("uid").getAsInt());
            // the lists a member registered without start empty
            JsonArray familys = array(m, "familys");
            for (String type : PHOTO_TYPES) {
                photos(m, type);
            }
            JsonObject answer = m.deepCopy();
            answer.remove("password");
            answer.addProperty("familyCount", familys.size());
            answer.addProperty("insurance", grade(b, m).get("salary").getAsInt());
            answer.add("insurance1", m.get("insure"));
            answer.add("insurance2", m.get("retreat"));
            answer.add("insurance3", m.get("labor"));
            int uid = m.get("uid").getAsInt();
            YearMonth month = YearMonth.now();
            answer.addProperty("totalSalary", SalaryApi.monthSalary(b, uid, month));
            answer.addProperty("totalLoan", LoanApi.currentLoan(b, uid, month));
            answer.addProperty("totalOver", LoanApi.loanableBalance(b, uid, month));
            answer.addProperty("status", "success");
            answer.addProperty("message", "");
            return answer;
        });

        // MugShotRequest (multipart uid, staffHeadshotImg) → MugShotResponse {imageheadshot}.
        b.route("/api/v2/user/editHead", request -> {
            JsonObject m = b.member(request.get("uid").getAsInt());
            if (Backend.str(request, "staffHeadshotImg").isEmpty()) {
                throw new Backend.Refused("請選擇大頭照");
            }
            m.add("imageheadshot", request.get("staffHeadshotImg"));
            JsonObject answer = Backend.ok("大頭照已更新");
            answer.add("imageheadshot", m.get("imageheadshot"));
            return answer;
        });

        // MemberAddPictureRequest (multipart uid, type, photoImg) → MemberAddPictureResponse
        // {memberImages}: that type's photos, at most its limit.
        b.route("/api/v3/user/addPhoto", request -> {
            JsonObject m = b.member(request.get("uid").getAsInt());
            String type = Backend.str(request, "type");
            if (!PHOTO_TYPES.contains(type) || Backend.str(request, "photoImg").isEmpty()) {
                throw new Backend.Refused("照片資料不完整");
            }
            JsonArray photos = photos(m, type);
            if (photos.size() >= PHOTO_LIMITS[PHOTO_TYPES.indexOf(type)]) {
                throw new Backend.Refused("此類照片已達上限");
            }
            int photoId = 0;
            for (String t : PHOTO_TYPES) {
                photoId = Math.max(photoId, Backend.nextId(photos(m, t), "photoId"));
            }
            JsonObject photo = new JsonObject();
            photo.addProperty("photoId", photoId);
            photo.add("photoImg", request.get("photoImg"));
            photos.add(photo);
            JsonObject answer = Backend.ok("上傳成功");
            answer.add("memberImages", photos);
            return answer;
        });

        // PunchDayDelImageRequest {photoId, uid} → Response.
        b.route("/api/v3/user/delPhoto", request -> {
            JsonObject m = b.member(request.get("uid").getAsInt());
            for (String type : PHOTO_TYPES) {
                JsonObject photo = Backend.find(photos(m, type), "photoId", request.get("photoId").getAsInt());
                if (photo != null) {
                    photos(m, type).remove(photo);
                    return Backend.ok("刪除成功");
                }
            }
            throw new Backend.Refused("查無此照片");
        });

        // UserFamilyAddRequest (multipart or JSON: uid, name, profilerelation, photoImg, photoImg2)
        // → UserFamilyAddResponse {message, data: {familys}}.
        b.route("/api/v3/user/userFamilyAdd", request -> {
            JsonArray familys = array(b.member(request.get("uid").getAsInt()), "familys");
            JsonObject family = new JsonObject();
            family.addProperty("fid", Backend.nextId(familys, "fid"));
            for (String key : new String[]{"name", "profilerelation", "photoImg", "photoImg2"}) {
                family.addProperty(key, Backend.str(request, key));
            }
            familys.add(family);
            return families("新增成功", familys);
        });

        // The same with fid: the fields sent non-empty replace the member's.
        b.route("/api/v3/user/userFamilyUpd", request -> {
            JsonArray familys = array(b.member(request.get("uid").getAsInt()), "familys");
            JsonObject family = family(familys, request);
            for (String key : new String[]{"name", "profilerelation", "photoImg", "photoImg2"}) {
                if (!Backend.str(request, key).isEmpty()) {
                    family.add(key, request.get(key));
                }
            }
            return families("更新成功", familys);
        });

        // UserFamilyDel {uid, fid} → UserFamilyAddResponse.
        b.route("/api/v3/user/userFamilyDel", request -> {
            JsonArray familys = array(b.member(request.get("uid").getAsInt()), "familys");
            familys.remove(family(familys, request));
            return families("刪除成功", familys);
        });

        // EditBankRequest {uid, bankbook1, bankbook2, bankno, bankname, bankbranches, insurance, insure,
        // retreat, labor}: insurance is the grade's number in the list (1 = the first).
        b.route("/api/v3/user/editBankMore", request -> {
            JsonObject m = b.member(request.get("uid").getAsInt());
            JsonArray grades = b.list("insuranceGrades");
            int grade = request.has("insurance") ? request.get("insurance").getAsInt() : 0;
            if (grade < 1 || grade > grades.size()) {
                throw new Backend.Refused("請選擇投保薪資");
            }
            for (String key : BANK_FIELDS) {
                if (request.has(key)) {
                    m.add(key, request.get(key));
                }
            }
            m.add("insurance", grades.get(grade - 1).getAsJsonObject().get("salary"));
            for (String key : new String[]{"insure", "retreat", "labor"}) {
                m.addProperty(key, request.has(key) ? request.get(key).getAsInt() : 0);
            }
            return Backend.ok("修改成功");
        });

        // No body → InsuranceListResponse {insurance}.
        b.route("/api/v2/manager/insuranceList", request -> {
            JsonObject answer = Backend.ok("");
            answer.add("insurance", b.list("insuranceGrades"));
            return answer;
        });

        // EditAllImproveRequest {uid, the basic and advanced fields, oldPassword, newPassword1,
        // newPassword2}: the fields sent replace the record's; a password change needs the old one.
        b.route("/api/v3/user/editAll", request -> {
            JsonObject m = b.member(request.get("uid").getAsInt());
            String oldPassword = Backend.str(request, "oldPassword");
            String newPassword = Backend.str(request, "newPassword1");
            if (!oldPassword.isEmpty() || !newPassword.isEmpty()) {
                if (!oldPassword.equals(Backend.str(m, "password"))) {
                    throw new Backend.Refused("原密碼錯誤");
                }
                if (newPassword.isEmpty() || !newPassword.equals(Backend.str(request, "newPassword2"))) {
                    throw new Backend.Refused("新密碼與確認密碼不符");
                }
                m.addProperty("password", newPassword);
            }
            for (JsonElement e : b.list("members")) {
                if (e != m && request.has("id") && Backend.str(e.getAsJsonObject(), "id").equals(Backend.str(request, "id"))) {
                    throw new Backend.Refused("身分證字號已被使用");
                }
            }
            for (String key : RECORD_FIELDS) {
                if (request.has(key)) {
                    m.add(key, request.get(key));
                }
            }
            return Backend.ok("資料已送出");
        });

        // ContractorEditDataRequest {uid, name, phone}.
        b.route("/api/v2/user/editData", request -> {
            JsonObject m = b.member(request.get("uid").getAsInt());
            if (Backend.str(request, "name").isEmpty() || Backend.str(request, "phone").isEmpty()) {
                throw new Backend.Refused("請輸入姓名及電話");
            }
            m.add("name", request.get("name"));
            m.add("phone", request.get("phone"));
            return Backend.ok("修改成功");
        });

        // Languages and licences: {uid, name} adds, {id, uid} removes; each answers the whole list.
        b.route("/api/v2/user/addLang", request -> addItem(b, request, "memberLang"));
        b.route("/api/v2/user/delLang", request -> delItem(b, request, "memberLang"));
        b.route("/api/v2/user/addSkill", request -> addItem(b, request, "memberSkill"));
        b.route("/api/v2/user/delSkill", request -> delItem(b, request, "memberSkill"));
    }

    private static JsonArray photos(JsonObject m, String type) {
        return array(m, "image" + type);
    }

    /** The record's list under key, created empty if absent (a member registered without it). */
    private static JsonArray array(JsonObject m, String key) {
        if (!m.has(key)) {
            m.add(key, new JsonArray());
        }
        return m.getAsJsonArray(key);
    }

    /** The member's grade: the one with its insurance salary, else the first. */
    private static JsonObject grade(Backend b, JsonObject m) {
        JsonArray grades = b.list("insuranceGrades");
        for (JsonElement e : grades) {
            if (m.has("insurance") && e.getAsJsonObject().get("salary").getAsInt() == m.get("insurance").getAsInt()) {
                return e.getAsJsonObject();
            }
        }
        return grades.get(0).getAsJsonObject();
    }

    private static JsonObject family(JsonArray familys, JsonObject request) {
        JsonObject family = Backend.find(familys, "fid", request.get("fid").getAsInt());
        if (family == null) {
            throw new Backend.Refused("查無此眷屬");
        }
        return family;
    }

    private static JsonObject families(String message, JsonArray familys) {
        JsonObject data = new JsonObject();
        data.add("familys", familys);
        JsonObject answer = Backend.ok(message);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject addItem(Backend b, JsonObject request, String list) {
        JsonArray items = array(b.member(request.get("uid").getAsInt()), list);
        JsonObject item = new JsonObject();
        item.addProperty("id", Backend.nextId(items, "id"));
        item.add("name", request.get("name"));
        items.add(item);
        JsonObject answer = Backend.ok("新增成功");
        answer.add(list, items);
        return answer;
    }

    private static JsonObject delItem(Backend b, JsonObject request, String list) {
        JsonArray items = array(b.member(request.get("uid").getAsInt()), list);
        JsonObject item = Backend.find(items, "id", request.get("id").getAsInt());
        if (item == null) {
            throw new Backend.Refused("查無此項目");
        }
        items.remove(item);
        JsonObject answer = Backend.ok("刪除成功");
        answer.add(list, items);
        return answer;
    }
}
