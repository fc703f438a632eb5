// Part of the backend replacement, the stand-in for the app's server that can't be had (see Backend.java).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;

/**
 * Leave routes. A leave under "leaves": {id, uid, punchId, date "yyyy-MM-dd", category (事假, 病假,
 * 公差, 排休), reason (the member's own words), status (未審核, 同意, 拒絕), remarks (why refused)}.
 * The app names two of them otherwise: its "reason" is the category, its "others" the member's words.
 */
class LeaveApi {
    /** The leave calendar's four tabs in order: number1..4 and array1..4. */
    private static final String[] TABS = {"事假", "病假", "公差", "排休"};

    static void register(Backend b) {
        // PunchListRequest {uid} → the member's bound units {punchs: [{punchId, name}]}.
        b.route("/api/v2/user/punchList", request -> {
            int uid = request.get("uid").getAsInt();
            b.member(uid);
            JsonArray punchs = new JsonArray();
            for (JsonElement e : b.list("bindings")) {
                if (e.getAsJsonObject().get("uid").getAsInt() == uid) {
                    int punchId = e.getAsJsonObject().get("punchId").getAsInt();
                    JsonObject punch = new JsonObject();
                    punch.addProperty("punchId", String.valueOf(punchId));
                    punch.addProperty("name", punchName(b, punchId));
                    punchs.add(punch);
                }
            }
            JsonObject answer = Backend.ok("ok");
            answer.add("punchs", punchs);
            return answer;
        });
        // AddLeaveNewRequest {uid, others, dates[], reason, punchId} → one pending leave per date.
        b.route("/api/v2/user/addLeaveNew", request -> {
            add(b, request, request.getAsJsonArray("dates"));
            return Backend.ok("申請成功");
        });
        // LeaveApplicationRequest {uid, reason, date, others, punchId} → one pending leave.
        b.route("/api/v2/user/addLeave", request -> {
            JsonArray dates = new JsonArray();
            dates.add(Backend.str(request, "date"));
            add(b, request, dates);
            return Backend.ok("申請成功");
        });
        // listLeaveNewRequest {uid, date "yyyy-MM"} → the month's leaves: one entry a day from day 1
        // {date, leave: [{reason, others, status, remarks, punchName}]}, and per tab the count of
        // leaves (numberN) and the days that have one (arrayN: [{day}]).
        b.route("/api/v2/user/listLeaveNew", request -> {
            int uid = request.get("uid").getAsInt();
            b.member(uid);
            YearMonth month = YearMonth.parse(Backend.str(request, "date"));
            JsonArray days = new JsonArray();
            for (int d = 1; d <= month.lengthOfMonth(); d++) {
                JsonObject day = new JsonObject();
                day.addProperty("date", month.atDay(d).toString());
                day.add("leave", new JsonArray());
                days.add(day);
            }
            for (JsonElement e : leaves(b)) {
                JsonObject leave = e.getAsJsonObject();
                LocalDate date = LocalDate.parse(Backend.str(leave, "date"));
                if (leave.get("uid").getAsInt() == uid && YearMonth.from(date).equals(month)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("reason", Backend.str(leave, "category"));
                    item.addProperty("others", Backend.str(leave, "reason"));
                    item.addProperty("status", Backend.str(leave, "status"));
                    item.addProperty("remarks", Backend.str(leave, "remarks"));
                    item.addProperty("punchName", punchName(b, leave.get("punchId").getAsInt()));
                    days.get(date.getDayOfMonth() - 1).getAsJsonObject().getAsJsonArray("leave").add(item);
                }
            }
            JsonObject answer = Backend.ok("ok");
            for (int t = 0; t < TABS.length; t++) {
                int count = 0;
                JsonArray marked = new JsonArray();
                for (int d = 0; d < days.size(); d++) {
                    int n = 0;
                    for (JsonElement item : days.get(d).getAsJsonObject().getAsJsonArray("leave")) {
                        n += Backend.str(item.getAsJsonObject(), "reason").equals(TABS[t]) ? 1 : 0;
                    }
                    count += n;
                    if (n > 0) {
                        JsonObject day = new JsonObject();
                        day.addProperty("day", d + 1);
                        marked.add(day);
                    }
                }
                answer.addProperty("number" + (t + 1), count);
                answer.add("array" + (t + 1), marked);
            }
            answer.add("leaves", days);
            return answer;
        });
    }

    /**
     * The stored leaves. The seed writes its dates in the current month as "yyyy-MM-DD" with the
     * letters "yyyy-MM" left in (the calendar opens on the current month); they become this month here.
     */
    static JsonArray leaves(Backend b) {
        JsonArray leaves = b.list("leaves");
        for (JsonElement e : leaves) {
            JsonObject leave = e.getAsJsonObject();
            leave.addProperty("date", Backend.str(leave, "date").replace("yyyy-MM", YearMonth.now().toString()));
        }
        return leaves;
    }

    /** Checks the member, the unit (one of the member's bindings) and every date, then adds the leaves. */
    private static void add(Backend b, JsonObject request, JsonArray dates) {
        int uid = request.get("uid").getAsInt();
        int punchId = request.get("punchId").getAsInt();
        b.member(uid);
        if (BindApi.binding(b, uid, punchId) == null) {
            throw new Backend.Refused("尚未綁定此單位");
        }
        for (JsonElement date : dates) {
            try {
                LocalDate.parse(date.getAsString());
            } catch (DateTimeParseException e) {
                throw new Backend.Refused("日期格式錯誤：" + date.getAsString());
            }
        }
        JsonArray leaves = leaves(b);
        for (JsonElement date : dates) {
            JsonObject leave = new JsonObject();
            leave.addProperty("id", Backend.nextId(leaves, "id"));
            leave.addProperty("uid", uid);
            leave.addProperty("punchId", punchId);
            leave.addProperty("date", date.getAsString());
            leave.addProperty("category", Backend.str(request, "reason"));
            leave.addProperty("reason", Backend.str(request, "others"));
            leave.addProperty("status", "未審核");
            leave.addProperty("remarks", "");
            leaves.add(leave);
        }
    }

    /** The name of the unit's punch point ("" when no unit has it). */
    static String punchName(Backend b, int punchId) {
        JsonObject unit = BindApi.unit(b, punchId);
        return unit == null ? "" : Backend.str(unit, "punch");
    }
}
