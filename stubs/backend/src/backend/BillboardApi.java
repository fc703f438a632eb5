// Part of the backend replacement, the stand-in for the app's server that can't be had (see Backend.java).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Billboard routes. "news": {id, type, title, content, punch (unit), times, photo, link|null};
 * "newsReads": {uid, id}, one per member and item read.
 */
class BillboardApi {
    static void register(Backend b) {
        // BoardListRequest {uid, type} → BoardListResponse {news[]}: the items of that type.
        b.route("/api/v2/user/newsList", request -> {
            b.member(request.get("uid").getAsInt());
            JsonArray news = new JsonArray();
            for (JsonElement e : b.list("news")) {
                if (e.getAsJsonObject().get("type").getAsInt() == request.get("type").getAsInt()) {
                    news.add(e);
                }
            }
            JsonObject answer = Backend.ok("查詢成功");
            answer.add("news", news);
            return answer;
        });
        // NewsReadRequest {uid (text), id} → Response: the member has read the item.
        b.route("/api/v2/user/newsRead", request -> {
            int uid = request.get("uid").getAsInt();
            int id = request.get("id").getAsInt();
            b.member(uid);
            if (Backend.find(b.list("news"), "id", id) == null) {
                throw new Backend.Refused("查無此公告");
            }
            JsonArray reads = b.list("newsReads");
            for (JsonElement e : reads) {
                if (e.getAsJsonObject().get("uid").getAsInt() == uid && e.getAsJsonObject().get("id").getAsInt() == id) {
                    return Backend.ok("已讀");
                }
            }
            JsonObject read = new JsonObject();
            read.addProperty("uid", uid);
            read.addProperty("id", id);
            reads.add(read);
            return Backend.ok("已讀");
        });
    }
}
