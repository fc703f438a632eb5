// Part of the backend replacement, the stand-in for the app's server that can't be had (see Backend.java).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Registration from the login screen: adds a member to "members", who then logs in with the ID
 * number (the member's "id") and password.
 */
class RegisterApi {
    private static final String[] PROFILE = {"sex", "brithday", "workplace", "email", "homephone", "nowaddress",
            "emergencycell", "emergencyphone", "emergencycellphone", "school1", "school2", "school3", "school4",
            "company1", "company2", "company3", "company4", "company5", "company6", "punchTime"};
    private static final String[] PHOTOS = {"imageid", "imagebankbook", "imageprofile"};

    static void register(Backend b) {
        // RegisterRequest as JSON, or multipart with the images as URLs of the stored files → {message}.
        b.route("/api/v2/user/register", request -> {
            JsonArray members = b.list("members");
            String id = Backend.str(request, "staffProid");
            for (JsonElement e : members) {
                if (Backend.str(e.getAsJsonObject(), "id").equalsIgnoreCase(id)) {
                    throw new Backend.Refused("此身分證字號已註冊");
                }
            }
            if (!Backend.str(request, "staffPassword").equals(Backend.str(request, "staffPassword2"))) {
                throw new Backend.Refused("密碼與確認密碼不符");
            }
            JsonObject m = new JsonObject();
            m.addProperty("uid", Backend.nextId(members, "uid"));
            m.addProperty("id", id);
            m.addProperty("password", Backend.str(request, "staffPassword"));
            m.addProperty("name", Backend.str(request, "staffName"));
            m.addProperty("phone", Backend.str(request, "staffPhone"));
            m.addProperty("guest", request.has("guest") ? request.get("guest").getAsInt() : 0);
            m.addProperty("cooperative", request.has("cooperative") ? request.get("cooperative").getAsInt() : 0);
            m.addProperty("member002", 0);
            for (String key : PROFILE) {
                m.addProperty(key, "");
            }
            // No head-shot sent: the seeded default picture, so that the login never answers null.
            String headshot = Backend.str(request, "staffHeadshotImg");
            m.addProperty("imageheadshot", headshot.isEmpty() ? b.url() + "/files/head0.png" : headshot);
            m.add("memberSkill", new JsonArray());
            m.add("memberLang", new JsonArray());
            members.add(m);
            m.add("imageid", photos(members, request.get("staffProidImgs")));
            m.add("imagebankbook", photos(members, request.get("staffBankBookImg")));
            m.add("imageprofile", photos(members, request.get("staffDataImgs")));
            return Backend.ok("註冊成功，請以身分證字號登入");
        });
    }

    /** [{photoId, photoImg}] of the URLs sent (one, a list, or none), numbered after every member's photos. */
    private static JsonArray photos(JsonArray members, JsonElement urls) {
        JsonArray sent = new JsonArray();
        if (urls != null && urls.isJsonArray()) {
            sent = urls.getAsJsonArray();
        } else if (urls != null) {
            sent.add(urls);
        }
        int photoId = nextPhotoId(members);
        JsonArray list = new JsonArray();
        for (JsonElement url : sent) {
            JsonObject photo = new JsonObject();
            photo.addProperty("photoId", photoId++);
            photo.add("photoImg", url);
            list.add(photo);
        }
        return list;
    }

    /** One more than the largest photoId among the members' photos. */
    private static int nextPhotoId(JsonArray members) {
        int max = 0;
        for (JsonElement m : members) {
            for (String kind : PHOTOS) {
                if (m.getAsJsonObject().has(kind)) {
                    max = Math.max(max, Backend.nextId(m.getAsJsonObject().getAsJsonArray(kind), "photoId") - 1);
                }
            }
        }
        return max + 1;
    }
}
