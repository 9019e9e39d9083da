/*
 * Stand-in backend (see StandInServer): share ids. A logged-in user's share to one of the six targets
 * is recorded and numbered; the number goes into the shared link.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ShareApi {

    static final int ILLEGAL = 30;

    /** GWShareRequest.share_type: 1 QQ, 2 QZone, 3 WeChat friend, 4 WeChat timeline, 5 Weibo, 6 e-mail. */
    static final int FIRST_TYPE = 1;
    static final int LAST_TYPE = 6;

    /** One recorded share. */
    static class Share {
        int id;
        int userId;
        int type;
    }

    static void register(StandInServer server) {
        Data data = server.data;
        List<Share> shares = new ArrayList<>();
        server.on("api/share/id", request -> {
            Data.User user = data.userByToken(request.header("token"));
            int type = request.json.has("share_type") ? request.json.get("share_type").getAsInt() : 0;
            if (user == null || type < FIRST_TYPE || type > LAST_TYPE) {
                return StandInServer.Reply.json(StandInServer.status(ILLEGAL));
            }
            Share share = new Share();
            synchronized (shares) {
                share.id = shares.size() + 1;
                share.userId = user.id;
                share.type = type;
                shares.add(share);
            }
            StandInServer.log("share " + share.id + ": user " + user.id + ", type " + type);
            Map<String, Object> reply = StandInServer.status(0);
            reply.put("share_id", share.id);
            return StandInServer.Reply.json(reply);
        });
    }
}
