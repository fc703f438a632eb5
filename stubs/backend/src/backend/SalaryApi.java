// Part of the backend replacement, the stand-in for the app's server that can't be had (see Backend.java).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Salary routes. A member's pay at a punch point (punchId of "units") comes from four lists whose
 * records name the member (uid), the punch point and, except the monthly ones, the days they fall
 * on as "daysAgo" (0 = today), so the seed stays in this month and the last whatever the date:
 * "salaryWorks" {typeName, hours, rate}: hourly work by work type; "salaryAdjustments" {title,
 * content}: additions (+) and deductions (-); "salaryWaiting" {hours}: waiting hours, not paid;
 * "salaryMonthly" {daySalary, hours}: a monthly-paid unit, its daily share counted on every day up
 * to today. A day's leaves come from "leaves" (the leave area's list). Today is the JVM's clock,
 * the one the app reads under Robolectric too. Every total is the sum of its days.
 */
class SalaryApi {
    static void register(Backend b) {
        // UserDetailRequest {uid, date "yyyy-MM"} → one row a calendar day from day 1 {name, salary,
        // hours, time, leave, leaveName, leaveContent} and the month's totals.
        b.route("/api/v2/user/salaryListNew", request -> {
            int uid = request.get("uid").getAsInt();
            b.member(uid);
            YearMonth month = month(Backend.str(request, "date"));
            JsonArray rows = new JsonArray();
            for (int d = 1; d <= month.lengthOfMonth(); d++) {
                LocalDate date = month.atDay(d);
                JsonArray units = day(b, uid, date);
                JsonObject row = new JsonObject();
                StringBuilder names = new StringBuilder();
                for (JsonElement unit : units) {
                    names.append(names.length() > 0 ? "、" : "").append(Backend.str(unit.getAsJsonObject(), "name"));
                }
                row.addProperty("name", names.toString());
                row.addProperty("salary", sum(units, "salary"));
                row.addProperty("hours", sum(units, "hours"));
                row.addProperty("time", date.toString());
                JsonArray leaves = leaves(b, uid, date);
                StringBuilder leaveName = new StringBuilder();
                for (JsonElement leave : leaves) {
                    leaveName.append(leaveName.length() > 0 ? "、" : "").append(Backend.str(leave.getAsJsonObject(), "reason"));
                }
                row.addProperty("leave", leaves.size() > 0 ? 1 : 0);
                row.addProperty("leaveName", leaveName.toString());
                row.add("leaveContent", leaves);
                rows.add(row);
            }
            double balance = LoanApi.loanableBalance(b, uid, month);
            JsonObject answer = Backend.ok("ok");
            answer.addProperty("date", month.atDay(1) + " ~ " + month.atEndOfMonth());
            answer.addProperty("totalHours", sum(rows, "hours"));
            answer.addProperty("waitingHours", waitingHours(b, uid, month));
            answer.addProperty("totalSalary", sum(rows, "salary"));
            answer.addProperty("totalLoan", LoanApi.currentLoan(b, uid, month));
            answer.addProperty("totalOver", balance);
            answer.addProperty("totalOverCash", balance);
            answer.add("salary", rows);
            return answer;
        });
        // SalaryDetailRequest {uid, date "yyyy-MM-dd"} → the day's units (CompanyDate) and totals.
        b.route("/api/v2/user/salaryDetail", request -> {
            int uid = request.get("uid").getAsInt();
            b.member(uid);
            LocalDate date;
            try {
                date = LocalDate.parse(Backend.str(request, "date"));
            } catch (DateTimeParseException e) {
                throw new Backend.Refused("日期格式錯誤");
            }
            JsonArray units = day(b, uid, date);
            JsonObject answer = Backend.ok("ok");
            answer.add("salary", units);
            answer.addProperty("dayTotalHours", sum(units, "hours"));
            answer.addProperty("dayTotalSalarys", sum(units, "salary"));
            double waiting = 0;
            for (JsonObject w : on(b, "salaryWaiting", uid, date)) {
                waiting += w.get("hours").getAsDouble();
            }
            answer.addProperty("dayWaitingHours", waiting);
            return answer;
        });
        // MemberWorkHoursRequest {month "yyyy-MM" or "yyyy-M", memberId (text)} → the month's
        // hours, waiting hours and hours per punch point {punchName, hours}.
        b.route("/api/v2/manager/memberWorkHours", request -> {
            int uid = Integer.parseInt(Backend.str(request, "memberId"));
            b.member(uid);
            YearMonth month = month(Backend.str(request, "month"));
            JsonArray sums = monthUnits(b, uid, month);
            JsonArray works = new JsonArray();
            for (JsonElement e : sums) {
                JsonObject work = new JsonObject();
                work.addProperty("punchName", Backend.str(e.getAsJsonObject(), "name"));
                work.addProperty("hours", e.getAsJsonObject().get("hours").getAsDouble());
                works.add(work);
            }
            JsonObject answer = Backend.ok("ok");
            answer.addProperty("totalHours", sum(sums, "hours"));
            answer.addProperty("waitingHours", waitingHours(b, uid, month));
            answer.add("works", works);
            return answer;
        });
        // SalaryRealRequest {uid, date "yyyy-MM"} → the month's payroll: totals and per unit
        // (CompanyDate) its name, totalHours and totalSalarys.
        b.route("/api/v2/user/salaryReal", request -> {
            int uid = request.get("uid").getAsInt();
            b.member(uid);
            YearMonth month = month(Backend.str(request, "date"));
            JsonArray sums = monthUnits(b, uid, month);
            JsonArray units = new JsonArray();
            for (JsonElement e : sums) {
                JsonObject unit = new JsonObject();
                unit.addProperty("name", Backend.str(e.getAsJsonObject(), "name"));
                unit.addProperty("totalHours", e.getAsJsonObject().get("hours").getAsDouble());
                unit.addProperty("totalSalarys", e.getAsJsonObject().get("salary").getAsDouble());
                units.add(unit);
            }
            JsonObject answer = Backend.ok("ok");
            answer.addProperty("date", month.toString());
            answer.addProperty("totalHours", sum(sums, "hours"));
            answer.addProperty("totalSalarys", sum(sums, "salary"));
            answer.add("salary", units);
            return answer;
        });
    }

    /** The member's salary of the month: the sum of its days (this period's salary). */
    static double monthSalary(Backend b, int uid, YearMonth month) {
        return sum(monthUnits(b, uid, month), "salary");
    }

    /** The member's waiting hours of the month. */
    static double waitingHours(Backend b, int uid, YearMonth month) {
        double hours = 0;
        for (int d = 1; d <= month.lengthOfMonth(); d++) {
            for (JsonObject w : on(b, "salaryWaiting", uid, month.atDay(d))) {
                hours += w.get("hours").getAsDouble();
            }
        }
        return hours;
    }

    /** The month's days summed per unit: [{name, hours, salary}]. */
    static JsonArray monthUnits(Backend b, int uid, YearMonth month) {
        Map<String, JsonObject> sums = new LinkedHashMap<>();
        for (int d = 1; d <= month.lengthOfMonth(); d++) {
            for (JsonElement e : day(b, uid, month.atDay(d))) {
                JsonObject unit = e.getAsJsonObject();
                String name = Backend.str(unit, "name");
                if (!sums.containsKey(name)) {
                    JsonObject sum = new JsonObject();
                    sum.addProperty("name", name);
                    sum.addProperty("hours", 0.0);
                    sum.addProperty("salary", 0.0);
                    sums.put(name, sum);
                }
                JsonObject sum = sums.get(name);
                sum.addProperty("hours", sum.get("hours").getAsDouble() + unit.get("hours").getAsDouble());
                sum.addProperty("salary", sum.get("salary").getAsDouble() + unit.get("salary").getAsDouble());
            }
        }
        JsonArray units = new JsonArray();
        for (JsonObject sum : sums.values()) {
            units.add(sum);
        }
        return units;
    }

    /**
     * The member's units paying on that day, as CompanyDate {name, hours, salary, typeOptions
     * [{typeName, hour, salary (rate), totalSalary}], salaryOptions [{title, content}]}. A monthly
     * unit leaves both lists out: the app shows it as one "月薪(每日攤提)" row.
     */
    static JsonArray day(Backend b, int uid, LocalDate date) {
        List<JsonObject> works = on(b, "salaryWorks", uid, date);
        List<JsonObject> adjustments = on(b, "salaryAdjustments", uid, date);
        JsonArray units = new JsonArray();
        for (JsonElement e : b.list("units")) {
            int punchId = e.getAsJsonObject().get("punchId").getAsInt();
            double hours = 0, salary = 0;
            JsonArray types = new JsonArray();
            for (JsonObject w : works) {
                if (w.get("punchId").getAsInt() == punchId) {
                    JsonObject type = new JsonObject();
                    double total = w.get("hours").getAsDouble() * w.get("rate").getAsDouble();
                    type.addProperty("typeName", Backend.str(w, "typeName"));
                    type.addProperty("hour", w.get("hours").getAsDouble());
                    type.addProperty("salary", w.get("rate").getAsDouble());
                    type.addProperty("totalSalary", total);
                    types.add(type);
                    hours += w.get("hours").getAsDouble();
                    salary += total;
                }
            }
            JsonArray options = new JsonArray();
            for (JsonObject a : adjustments) {
                if (a.get("punchId").getAsInt() == punchId) {
                    JsonObject option = new JsonObject();
                    option.addProperty("title", Backend.str(a, "title"));
                    option.addProperty("content", a.get("content").getAsDouble());
                    options.add(option);
                    salary += a.get("content").getAsDouble();
                }
            }
            boolean monthly = false;
            for (JsonElement m : b.list("salaryMonthly")) {
                JsonObject pay = m.getAsJsonObject();
                if (pay.get("uid").getAsInt() == uid && pay.get("punchId").getAsInt() == punchId
                        && !date.isAfter(LocalDate.now())) {
                    monthly = true;
                    hours += pay.get("hours").getAsDouble();
                    salary += pay.get("daySalary").getAsDouble();
                }
            }
            if (types.size() == 0 && options.size() == 0 && !monthly) {
                continue;
            }
            JsonObject unit = new JsonObject();
            unit.addProperty("name", Backend.str(e.getAsJsonObject(), "punch"));
            unit.addProperty("hours", hours);
            unit.addProperty("salary", salary);
            if (types.size() > 0) {
                unit.add("typeOptions", types);
            }
            if (options.size() > 0) {
                unit.add("salaryOptions", options);
            }
            units.add(unit);
        }
        return units;
    }

    /** The member's records under key whose "daysAgo" holds that day. */
    private static List<JsonObject> on(Backend b, String key, int uid, LocalDate date) {
        long daysAgo = ChronoUnit.DAYS.between(date, LocalDate.now());
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : b.list(key)) {
            JsonObject record = e.getAsJsonObject();
            if (record.get("uid").getAsInt() == uid) {
                for (JsonElement day : record.getAsJsonArray("daysAgo")) {
                    if (day.getAsLong() == daysAgo) {
                        found.add(record);
                    }
                }
            }
        }
        return found;
    }

    /**
     * The member's leaves on that day as the app's LeaveData {status, reason (the category), date,
     * punchName}.
     */
    private static JsonArray leaves(Backend b, int uid, LocalDate date) {
        JsonArray found = new JsonArray();
        for (JsonElement e : LeaveApi.leaves(b)) {
            JsonObject leave = e.getAsJsonObject();
            if (leave.get("uid").getAsInt() == uid && Backend.str(leave, "date").equals(date.toString())) {
                JsonObject item = new JsonObject();
                item.addProperty("status", Backend.str(leave, "status"));
                item.addProperty("reason", Backend.str(leave, "category"));
                item.addProperty("date", date.toString());
                item.addProperty("punchName", LeaveApi.punchName(b, leave.get("punchId").getAsInt()));
                found.add(item);
            }
        }
        return found;
    }

    /** "yyyy-MM", also "yyyy-M" (the working-hours screen sends it unpadded after a pick). */
    static YearMonth month(String text) {
        try {
            return YearMonth.parse(text, DateTimeFormatter.ofPattern("u-M"));
        } catch (DateTimeParseException e) {
            throw new Backend.Refused("日期格式錯誤");
        }
    }

    private static double sum(JsonArray list, String key) {
        double total = 0;
        for (JsonElement e : list) {
            total += e.getAsJsonObject().get(key).getAsDouble();
        }
        return total;
    }
}
