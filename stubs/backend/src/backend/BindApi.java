// Part of the backend replacement, the stand-in for the app's server that can't be had (see Backend.java).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * Unit-binding routes. "bindings" {recordId, uid, punchId, status (1 = read-consent submitted),
 * joinDate, memberPunchStatus, over, overCash} tie a member to a punch point of "units"; a binding
 * made here takes its unit's loan caps (over, overCash). The app reads a binding joined with its
 * unit as a WorkClass row.
 */
class BindApi {
    static void register(Backend b) {
        // BoundClassRequest {uid, unitId, punchId, companyId}: the ids as the unit's QR code gives them.
        b.route("/api/v2/user/punch/bind", request -> {
            int uid = request.get("uid").getAsInt();
            b.member(uid);
            JsonObject unit = null;
            for (JsonElement e : b.list("units")) {
                JsonObject u = e.getAsJsonObject();
                if (Backend.str(u, "unitId").equals(Backend.str(request, "unitId"))
                        && Backend.str(u, "punchId").equals(Backend.str(request, "punchId"))
                        && Backend.str(u, "companyId").equals(Backend.str(request, "companyId"))) {
                    unit = u;
                }
            }
            if (unit == null) {
                throw new Backend.Refused("查無此單位");
            }
            int punchId = unit.get("punchId").getAsInt();
            if (binding(b, uid, punchId) != null) {
                throw new Backend.Refused("已綁定此單位");
            }
            JsonObject binding = new JsonObject();
            binding.addProperty("recordId", Backend.nextId(b.list("bindings"), "recordId"));
            binding.addProperty("uid", uid);
            binding.addProperty("punchId", punchId);
            binding.addProperty("status", 0);
            binding.addProperty("joinDate", LocalDate.now().toString());
            binding.addProperty("memberPunchStatus", 1);
            binding.add("over", unit.get("over"));
            binding.add("overCash", unit.get("overCash"));
            b.list("bindings").add(binding);
            return Backend.ok("綁定成功");
        });

        // BoundClassListRequest {uid} → BoundClassListResponse {classes: [WorkClass]}
        b.route("/api/v2/user/punch/bindList", request -> {
            int uid = request.get("uid").getAsInt();
            b.member(uid);
            JsonArray classes = new JsonArray();
            for (JsonElement e : b.list("bindings")) {
                JsonObject binding = e.getAsJsonObject();
                if (binding.get("uid").getAsInt() == uid) {
                    JsonObject row = unit(b, binding.get("punchId").getAsInt()).deepCopy();
                    for (String key : new String[]{"recordId", "status", "joinDate", "memberPunchStatus"}) {
                        row.add(key, binding.get(key));
                    }
                    classes.add(row);
                }
            }
            JsonObject answer = Backend.ok("");
            answer.add("classes", classes);
            return answer;
        });

        // BoundClassSubmissionRequest {uid, recordId}: the member has read both documents.
        b.route("/api/v2/user/punch/bindSubmit", request -> {
            JsonObject binding = Backend.find(b.list("bindings"), "recordId", request.get("recordId").getAsInt());
            if (binding == null || binding.get("uid").getAsInt() != request.get("uid").getAsInt()) {
                throw new Backend.Refused("查無此綁定單位");
            }
            binding.addProperty("status", 1);
            return Backend.ok("已送出閱讀同意");
        });
    }

    /** The punch point with this punchId, or null. */
    static JsonObject unit(Backend b, int punchId) {
        return Backend.find(b.list("units"), "punchId", punchId);
    }

    /** The member's binding to this punch point, or null. */
    static JsonObject binding(Backend b, int uid, int punchId) {
        for (JsonElement e : b.list("bindings")) {
            JsonObject binding = e.getAsJsonObject();
            if (binding.get("uid").getAsInt() == uid && binding.get("punchId").getAsInt() == punchId) {
                return binding;
            }
        }
        return null;
    }
}
