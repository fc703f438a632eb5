// Part of the backend replacement, the stand-in for the app's server that can't be had (see Backend.java).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Punch routes. "punches" {id, uid, punchId, start, end ("" while open), uuid}: punching in by a
 * unit's QR code at a bound punch point, punching out, and the punch page computed from them.
 */
class PunchApi {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(Backend b) {
        // PunchClockInRequest {uid, unitId, punchId, companyId, mid, mType, date, uuid}
        b.route("/api/v2/user/punch/punchStart", request -> {
            int uid = request.get("uid").getAsInt();
            b.member(uid);
            JsonObject unit = BindApi.unit(b, request.get("punchId").getAsInt());
            if (unit == null || !Backend.str(unit, "unitId").equals(Backend.str(request, "unitId"))
                    || !Backend.str(unit, "companyId").equals(Backend.str(request, "companyId"))
                    || !Backend.str(unit, "mid").equals(Backend.str(request, "mid"))) {
                throw new Backend.Refused("查無此打卡點");
            }
            if (BindApi.binding(b, uid, unit.get("punchId").getAsInt()) == null) {
                throw new Backend.Refused("尚未綁定此單位");
            }
            if (open(b, uid) != null) {
                throw new Backend.Refused("已上班打卡，請先下班打卡");
            }
            JsonObject punch = new JsonObject();
            punch.addProperty("id", Backend.nextId(b.list("punches"), "id"));
            punch.addProperty("uid", uid);
            punch.add("punchId", unit.get("punchId"));
            punch.addProperty("start", LocalDateTime.now().format(TIME));
            punch.addProperty("end", "");
            punch.addProperty("uuid", Backend.str(request, "uuid"));
            b.list("punches").add(punch);
            return Backend.ok("上班打卡成功");
        });

        // PunchClockOutRequest {uid} → PunchClockOutResponse {message, punchTime: the end time}
        b.route("/api/v2/user/punch/punchEnd", request -> {
            int uid = request.get("uid").getAsInt();
            b.member(uid);
            JsonObject punch = open(b, uid);
            if (punch == null) {
                throw new Backend.Refused("尚未上班打卡");
            }
            punch.addProperty("end", LocalDateTime.now().format(TIME));
            JsonObject answer = Backend.ok("下班打卡成功");
            answer.add("punchTime", punch.get("end"));
            return answer;
        });

        // PunchPageRequest {uid} → PunchPageResponse: the open punch's start ("" when none), the unit
        // of the latest punch, and this month's hours (an open punch up to now) and pay by the hour.
        b.route("/api/v2/user/punchDetail", request -> {
            int uid = request.get("uid").getAsInt();
            b.member(uid);
            LocalDateTime now = LocalDateTime.now();
            JsonObject last = null;
            double hours = 0, salary = 0;
            for (JsonElement e : b.list("punches")) {
                JsonObject punch = e.getAsJsonObject();
                if (punch.get("uid").getAsInt() != uid) {
                    continue;
                }
                last = punch;
                LocalDateTime start = LocalDateTime.parse(Backend.str(punch, "start"), TIME);
                if (start.getYear() == now.getYear() && start.getMonth() == now.getMonth()) {
                    String end = Backend.str(punch, "end");
                    double h = Duration.between(start, end.isEmpty() ? now : LocalDateTime.parse(end, TIME)).getSeconds() / 3600.0;
                    hours += h;
                    salary += h * BindApi.unit(b, punch.get("punchId").getAsInt()).get("hourSalary").getAsDouble();
                }
            }
            JsonObject unit = last == null ? new JsonObject() : BindApi.unit(b, last.get("punchId").getAsInt());
            JsonObject answer = Backend.ok("");
            answer.addProperty("punchTime", last != null && Backend.str(last, "end").isEmpty() ? Backend.str(last, "start") : "");
            answer.addProperty("punchName", Backend.str(unit, "punch"));
            answer.addProperty("workTimeStart", Backend.str(unit, "workTimeStart"));
            answer.addProperty("workTimeEnd", Backend.str(unit, "workTimeEnd"));
            answer.addProperty("typeName", Backend.str(unit, "typeName"));
            answer.addProperty("hourSalary", unit.has("hourSalary") ? unit.get("hourSalary").getAsDouble() : 0);
            answer.addProperty("totalHours", String.format(Locale.ROOT, "%.1f", hours));
            answer.addProperty("totalSalary", String.valueOf(Math.round(salary)));
            return answer;
        });
    }

    /** The member's punch without an end, or null. */
    static JsonObject open(Backend b, int uid) {
        for (JsonElement e : b.list("punches")) {
            JsonObject punch = e.getAsJsonObject();
            if (punch.get("uid").getAsInt() == uid && Backend.str(punch, "end").isEmpty()) {
                return punch;
            }
        }
        return null;
    }
}
