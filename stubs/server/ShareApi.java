/*
 * Stand-in for the app's backend (see StandInServer): numbered share ids for logged-in users.
 */
package server;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

class ShareApi {

    /** GWShareRequest.share_type: 1 QQ, 2 QZone, 3 WeChat friend, 4 WeChat timeline, 5 Weibo, 6 e-mail. */
    static final int FIRST_TYPE = 1;
    static final int LAST_TYPE = 6;

    static void register(StandInServer server) {
        AtomicInteger shares = new AtomicInteger();
        server.onUser("api/share/id", (request, user) -> {
            int type = request.json.has("share_type") ? request.json.get("share_type").getAsInt() : 0;
            if (type < FIRST_TYPE || type > LAST_TYPE) {
                return StandInServer.Reply.json(StandInServer.status(StandInServer.ILLEGAL));
            }
            int id = shares.incrementAndGet();
            StandInServer.log("share " + id + ": user " + user.id + ", type " + type);
            Map<String, Object> reply = StandInServer.status(0);
            reply.put("share_id", id);
            return StandInServer.Reply.json(reply);
        });
    }
}
