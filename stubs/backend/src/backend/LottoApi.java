// Part of the backend replacement, the stand-in for the app's server that can't be had (see Backend.java).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The staff lottery (a mutual-aid fund). Seed: "lotteryPeriods" {lotteryId, month (0 = this month,
 * -1 = the month before), day, numbers [3 draw numbers], pot, carried (pot carried over), price (of
 * a ticket), organiser (uid)} and "lotteryPicks" {uid, lotteryId, numbers [3], time}: one pick is one
 * ticket. A period's date is worked out from today, so the seeded periods always fall in this month
 * and the month before; a period counts once its date is not after today.
 *
 * Rules: a ticket matches as many of its numbers as are among the draw's. The winning level
 * (prizeNumbers) is 3 when a ticket matched all three, else 2; the tickets at that level win and
 * share the jackpot (pot + carried) equally. When no ticket reaches 2 nobody wins (win "2");
 * otherwise a member's win is "1" when one of his tickets won, else "0".
 */
class LottoApi {
    static void register(Backend b) {
        // LottoCheckRequest {uid} → the latest period for the member (LottoCheckResponse).
        b.route("/api/v2/user/lotteryCheckNew", request -> {
            int uid = request.get("uid").getAsInt();
            b.member(uid);
            JsonObject latest = null;
            for (JsonObject period : periods(b)) {
                if (latest == null || date(period).isAfter(date(latest))) {
                    latest = period;
                }
            }
            return latest == null ? Backend.ok("") : draw(b, latest, uid);
        });
        // LottoListRequest {uid, month "yyyy-MM"} → the month's periods and the member's totals.
        Backend.Handler list = request -> {
            int uid = request.get("uid").getAsInt();
            b.member(uid);
            JsonObject answer = Backend.ok("");
            JsonArray lottery = new JsonArray();
            int times = 0, prize = 0, betMoney = 0, prizeMoney = 0;
            for (JsonObject period : periods(b)) {
                if (date(period).toString().startsWith(Backend.str(request, "month"))) {
                    JsonObject row = draw(b, period, uid);
                    lottery.add(row);
                    times += row.get("betStatus").getAsInt();
                    prize += row.get("prizeStatus").getAsInt();
                    betMoney += row.get("lotteryHistory").getAsJsonArray().size() * period.get("price").getAsInt();
                    prizeMoney += row.get("prizeMoney2").getAsInt();
                }
            }
            answer.addProperty("prizes", times == 0 ? 0 : Math.round(prize * 1000.0 / times) / 10.0);
            answer.addProperty("times", times);
            answer.addProperty("prize", prize);
            answer.addProperty("betMoney", betMoney);
            answer.addProperty("prizeMoney", prizeMoney);
            answer.add("lottery", lottery);
            return answer;
        };
        b.route("/api/v2/user/lotteryListNew", list);
        b.route("/api/v2/user/lotteryList", list);
        // LotteryDetailRequest {uid, lotteryId} → the period's draw, winners and the member's tickets.
        Backend.Handler detail = request -> {
            int uid = request.get("uid").getAsInt();
            b.member(uid);
            for (JsonObject period : periods(b)) {
                if (period.get("lotteryId").getAsInt() == request.get("lotteryId").getAsInt()) {
                    return draw(b, period, uid);
                }
            }
            throw new Backend.Refused("查無此期");
        };
        b.route("/api/v2/user/lotteryDetailNew", detail);
        b.route("/api/v2/user/lotteryDetail", detail);
    }

    /** The seeded periods whose date has come. */
    private static List<JsonObject> periods(Backend b) {
        List<JsonObject> periods = new ArrayList<>();
        for (JsonElement e : b.list("lotteryPeriods")) {
            if (!date(e.getAsJsonObject()).isAfter(LocalDate.now())) {
                periods.add(e.getAsJsonObject());
            }
        }
        return periods;
    }

    private static LocalDate date(JsonObject period) {
        LocalDate month = LocalDate.now().withDayOfMonth(1).plusMonths(period.get("month").getAsInt());
        return month.withDayOfMonth(Math.min(period.get("day").getAsInt(), month.lengthOfMonth()));
    }

    /**
     * One period seen by one member, with the fields of LotteryDetailResponse, LottoCheckResponse
     * and a LotteryData row.
     */
    private static JsonObject draw(Backend b, JsonObject period, int uid) {
        int id = period.get("lotteryId").getAsInt();
        JsonArray numbers = period.getAsJsonArray("numbers");
        List<JsonObject> tickets = new ArrayList<>();
        int[] betPeople = new int[4];
        for (JsonElement e : b.list("lotteryPicks")) {
            JsonObject ticket = e.getAsJsonObject().deepCopy();
            if (ticket.get("lotteryId").getAsInt() == id) {
                int matches = 0;
                for (JsonElement n : ticket.getAsJsonArray("numbers")) {
                    matches += numbers.contains(n) ? 1 : 0;
                }
                ticket.addProperty("matches", matches);
                ticket.addProperty("betTime", date(period).minusDays(1) + " " + Backend.str(ticket, "time"));
                betPeople[matches]++;
                tickets.add(ticket);
            }
        }
        int prizeNumbers = betPeople[3] > 0 ? 3 : 2;
        int jackpot = period.get("pot").getAsInt() + period.get("carried").getAsInt();
        int prizePeople = betPeople[prizeNumbers];
        int share = prizePeople == 0 ? 0 : jackpot / prizePeople;

        JsonObject answer = Backend.ok("");
        JsonArray prizeMember = new JsonArray();
        JsonArray history = new JsonArray();
        JsonObject mine = null;
        int won = 0;
        for (JsonObject ticket : tickets) {
            boolean wins = ticket.get("matches").getAsInt() == prizeNumbers;
            if (wins) {
                prizeMember.add(winner(b, ticket.get("uid").getAsInt(), share, Backend.str(ticket, "betTime"), id));
            }
            if (ticket.get("uid").getAsInt() == uid) {
                JsonObject entry = new JsonObject();
                entry.addProperty("lzId", id);
                entry.addProperty("prize", wins ? 1 : 0);
                entry.addProperty("createTime", Backend.str(ticket, "betTime"));
                history.add(entry);
                won += wins ? 1 : 0;
                // The member's pick shown for the period: his best ticket.
                if (mine == null || ticket.get("matches").getAsInt() > mine.get("matches").getAsInt()) {
                    mine = ticket;
                }
                for (int i = 0; i < 3; i++) {
                    entry.add("number" + (i + 1), ticket.getAsJsonArray("numbers").get(i));
                }
            }
        }
        JsonArray prizeMember2 = new JsonArray();
        int takings = tickets.size() * period.get("price").getAsInt();
        prizeMember2.add(winner(b, period.get("organiser").getAsInt(), takings, date(period).toString(), id));
        prizeMember2.addAll(prizeMember);

        answer.addProperty("lotteryId", String.valueOf(id));
        answer.addProperty("lotteryIds", String.format("%05d", id));
        answer.addProperty("date", date(period).toString());
        answer.addProperty("lotteryDate", date(period).toString());
        answer.addProperty("lotteryBeforeMoney", period.get("carried").getAsInt());
        answer.addProperty("lotteryMoney", jackpot);
        for (int i = 0; i < 3; i++) {
            answer.add("lotteryNumber" + (i + 1), numbers.get(i));
            if (mine != null) {
                answer.add("number" + (i + 1), mine.getAsJsonArray("numbers").get(i));
                answer.add("userNumber" + (i + 1), mine.getAsJsonArray("numbers").get(i));
            }
        }
        for (int i = 0; i < 4; i++) {
            answer.addProperty("betPeople" + i, betPeople[i]);
        }
        answer.addProperty("betTime", mine == null ? null : Backend.str(mine, "betTime"));
        answer.addProperty("totalPeople", tickets.size());
        answer.addProperty("prizeNumbers", prizeNumbers);
        answer.addProperty("prizePeople", prizePeople);
        answer.addProperty("prizeMoney", share);
        answer.addProperty("prizeMoney2", share * won);
        answer.addProperty("prizeMember2money", takings);
        answer.addProperty("betStatus", mine == null ? 0 : 1);
        answer.addProperty("prizeStatus", won > 0 ? 1 : 0);
        answer.addProperty("win", prizePeople == 0 ? "2" : won > 0 ? "1" : "0");
        answer.add("prizeMember", prizeMember);
        answer.add("prizeMember2", prizeMember2);
        answer.add("lotteryHistory", history);
        return answer;
    }

    private static JsonObject winner(Backend b, int uid, int money, String betTime, int id) {
        JsonObject member = b.member(uid);
        JsonObject winner = new JsonObject();
        winner.addProperty("userName", Backend.str(member, "name"));
        winner.addProperty("userId", Backend.str(member, "id"));
        winner.addProperty("money", money);
        winner.addProperty("betTime", betTime);
        winner.addProperty("prizeId", id);
        return winner;
    }
}
