// Part of the backend replacement, the stand-in for the app's server that can't be had (see Backend.java).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Loan (salary advance) routes. "loans": {loanId, uid, punchId, type (1 transfer, 2 cash), money,
 * status (0 pending, 1 paid out, 2 cancelled), createdate and agreedate "yyyy-MM-dd HH:mm:ss",
 * managerName (who paid it out), qrcode (a cash loan's pickup code), gps, uuid}; the seed gives
 * "daysAgo" (0 = today) in place of the dates. A member borrows at a bound punch point
 * ("bindings"), whose "over" and "overCash" cap one loan by transfer and in cash. In a month the
 * member may borrow half the salary earned so far (loanableTotal) less the pending and paid loans
 * (currentLoan): the loanable balance, by transfer and in cash alike.
 */
class LoanApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(Backend b) {
        // LoanListRequest {memberId, month "yyyy-MM", status} → the month's loans of that status
        // (LoanData), the figures of the three tabs and the member's units with their caps.
        b.route("/api/v2/user/loanList", request -> {
            int uid = request.get("memberId").getAsInt();
            b.member(uid);
            YearMonth month = SalaryApi.month(Backend.str(request, "month"));
            JsonArray loans = new JsonArray();
            for (JsonObject loan : loans(b, uid, month)) {
                if (loan.get("status").getAsInt() == request.get("status").getAsInt()) {
                    JsonObject item = loan.deepCopy();
                    item.addProperty("groupName", LeaveApi.punchName(b, loan.get("punchId").getAsInt()));
                    loans.add(item);
                }
            }
            JsonArray units = new JsonArray();
            for (JsonElement e : b.list("bindings")) {
                JsonObject binding = e.getAsJsonObject();
                if (binding.get("uid").getAsInt() == uid) {
                    JsonObject unit = new JsonObject();
                    unit.addProperty("id", binding.get("punchId").getAsInt());
                    unit.addProperty("name", LeaveApi.punchName(b, binding.get("punchId").getAsInt()));
                    unit.addProperty("over", binding.get("over").getAsDouble());
                    unit.addProperty("overCash", binding.get("overCash").getAsDouble());
                    units.add(unit);
                }
            }
            double salary = SalaryApi.monthSalary(b, uid, month), balance = loanableBalance(b, uid, month);
            JsonObject answer = Backend.ok("ok");
            answer.addProperty("totalSalary", salary);
            answer.addProperty("totalSalaryReal", salary);
            answer.addProperty("totalLoan", currentLoan(b, uid, month));
            answer.addProperty("totalLoan1", total(b, uid, month, 0));
            answer.addProperty("totalLoan2", total(b, uid, month, 1));
            answer.addProperty("totalOverTotal", loanableTotal(b, uid, month));
            answer.addProperty("totalOver", balance);
            answer.addProperty("totalOverCash", balance);
            answer.add("loans", loans);
            answer.add("memberPunchs", units);
            answer.addProperty("date", month.toString());
            return answer;
        });
        // LoanAddRequest {type, money, groupId (a punchId), memberId, gps, uuid} → a pending loan
        // this month, within the unit's cap for the type and the loanable balance; a cash loan gets
        // its pickup code.
        b.route("/api/v2/user/loanAdd", request -> {
            int uid = request.get("memberId").getAsInt();
            b.member(uid);
            int type = request.get("type").getAsInt();
            int money = request.get("money").getAsInt();
            JsonObject binding = BindApi.binding(b, uid, request.get("groupId").getAsInt());
            if (binding == null) {
                throw new Backend.Refused("查無此借支單位");
            }
            if (type != 1 && type != 2) {
                throw new Backend.Refused("領款方式錯誤");
            }
            if (money <= 0) {
                throw new Backend.Refused("請輸入借支金額");
            }
            if (money > binding.get(type == 1 ? "over" : "overCash").getAsDouble()) {
                throw new Backend.Refused("借支金額超過單位可借上限");
            }
            if (money > loanableBalance(b, uid, YearMonth.now())) {
                throw new Backend.Refused("借支金額超過可借餘額");
            }
            int loanId = Backend.nextId(all(b), "loanId");
            LocalDateTime now = LocalDateTime.now();
            JsonObject loan = new JsonObject();
            loan.addProperty("loanId", loanId);
            loan.addProperty("uid", uid);
            loan.addProperty("punchId", binding.get("punchId").getAsInt());
            loan.addProperty("type", type);
            loan.addProperty("money", money);
            loan.addProperty("status", 0);
            loan.addProperty("createdate", now.format(TIME));
            loan.addProperty("qrcode", type == 2 ? "LOAN-" + loanId + "-" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) : "");
            loan.addProperty("gps", Backend.str(request, "gps"));
            loan.addProperty("uuid", Backend.str(request, "uuid"));
            all(b).add(loan);
            return Backend.ok("借支申請已送出");
        });
        // LoanDetailRequest {loanId} → a pending loan cancelled; a transfer only if made since this
        // week's Monday (weeks run Monday to Sunday, as the app counts them).
        b.route("/api/v2/user/loanCancel", request -> {
            JsonObject loan = Backend.find(all(b), "loanId", request.get("loanId").getAsInt());
            if (loan == null) {
                throw new Backend.Refused("查無此筆借支");
            }
            if (loan.get("status").getAsInt() != 0) {
                throw new Backend.Refused("此筆借支已撥款或已取消");
            }
            LocalDate today = LocalDate.now();
            LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
            if (loan.get("type").getAsInt() == 1
                    && LocalDateTime.parse(Backend.str(loan, "createdate"), TIME).isBefore(monday.atStartOfDay())) {
                throw new Backend.Refused("因結算統整緣故，無法取消上週所申請的借支項目！");
            }
            loan.addProperty("status", 2);
            return Backend.ok("借支已取消");
        });
    }

    /** The member's pending and paid loans of the month (current loan). */
    static double currentLoan(Backend b, int uid, YearMonth month) {
        return total(b, uid, month, 0) + total(b, uid, month, 1);
    }

    /** Half the member's salary of the month, in whole dollars (total loanable). */
    static double loanableTotal(Backend b, int uid, YearMonth month) {
        return Math.floor(SalaryApi.monthSalary(b, uid, month) / 2);
    }

    /** What the member may still borrow in the month (loanable balance). */
    static double loanableBalance(Backend b, int uid, YearMonth month) {
        return Math.max(0, loanableTotal(b, uid, month) - currentLoan(b, uid, month));
    }

    private static double total(Backend b, int uid, YearMonth month, int status) {
        double total = 0;
        for (JsonObject loan : loans(b, uid, month)) {
            if (loan.get("status").getAsInt() == status) {
                total += loan.get("money").getAsDouble();
            }
        }
        return total;
    }

    /** The member's loans made in the month. */
    private static List<JsonObject> loans(Backend b, int uid, YearMonth month) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : all(b)) {
            JsonObject loan = e.getAsJsonObject();
            if (loan.get("uid").getAsInt() == uid
                    && YearMonth.from(LocalDateTime.parse(Backend.str(loan, "createdate"), TIME)).equals(month)) {
                found.add(loan);
            }
        }
        return found;
    }

    /** All loans; a seeded loan's "daysAgo" becomes its createdate (and a paid one's agreedate) here. */
    private static JsonArray all(Backend b) {
        for (JsonElement e : b.list("loans")) {
            JsonObject loan = e.getAsJsonObject();
            if (loan.has("daysAgo")) {
                LocalDate day = LocalDate.now().minusDays(loan.remove("daysAgo").getAsLong());
                loan.addProperty("createdate", day.atTime(9, 30).format(TIME));
                if (loan.get("status").getAsInt() == 1) {
                    loan.addProperty("agreedate", day.atTime(15, 0).format(TIME));
                }
            }
        }
        return b.list("loans");
    }
}
