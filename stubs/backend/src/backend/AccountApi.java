// Part of the backend replacement, the stand-in for the app's server that can't be had (see Backend.java).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Account routes. A member's account is its ID number, the member's "id". */
class AccountApi {
    static void register(Backend b) {
        // LoginRequest {account, password} → the member's record without its password (LoginResponse's fields).
        b.route("/api/v2/user/login", request -> {
            for (JsonElement e : b.list("members")) {
                JsonObject m = e.getAsJsonObject();
                if (Backend.str(m, "id").equals(Backend.str(request, "account"))
                        && Backend.str(m, "password").equals(Backend.str(request, "password"))) {
                    JsonObject answer = m.deepCopy();
                    answer.remove("password");
                    answer.addProperty("status", "success");
                    answer.addProperty("message", "登入成功");
                    return answer;
                }
            }
            throw new Backend.Refused("帳號或密碼錯誤");
        });
    }
}
