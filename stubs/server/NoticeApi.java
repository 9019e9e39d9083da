/*
 * Stand-in for the app's backend (see StandInServer): the user's notices and their pages.
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class NoticeApi {

    static void register(StandInServer server) {
        Data data = server.data;
        server.onUser("api/message/list", (request, user) -> {
            List<Data.Message> mine = new ArrayList<>();
            synchronized (data.messages) {
                for (Data.Message message : data.messages) {
                    if (message.userId == user.id) {
                        mine.add(message);
                    }
                }
            }
            mine.sort(Comparator.comparing((Data.Message m) -> m.createTime).reversed());
            List<Map<String, Object>> entities = new ArrayList<>();
            for (Data.Message message : mine) {
                Map<String, Object> entity = new LinkedHashMap<>();
                entity.put("id", message.id);
                entity.put("messTitle", message.title);
                entity.put("messContent", message.content);
                entity.put("messType", message.type);
                entity.put("readStatus", message.read);
                entity.put("createTime", message.createTime);
                entities.add(entity);
            }
            Map<String, Object> reply = StandInServer.status(0);
            reply.put("entities", entities);
            return StandInServer.Reply.json(reply);
        });
        server.onUser("api/message/info", (request, user) -> {
            Data.Message message = find(data, user, request.param("messId"));
            if (message == null) {
                return StandInServer.Reply.json(StandInServer.status(StandInServer.ILLEGAL));
            }
            message.read = 1;
            return StandInServer.Reply.json(StandInServer.status(0));
        });
        server.onUser("api/message/delete", (request, user) -> {
            // Id 0 deletes all of the user's notices.
            if (request.param("messId").equals("0")) {
                synchronized (data.messages) {
                    data.messages.removeIf(message -> message.userId == user.id);
                }
                return StandInServer.Reply.json(StandInServer.status(0));
            }
            Data.Message message = find(data, user, request.param("messId"));
            if (message == null) {
                return StandInServer.Reply.json(StandInServer.status(StandInServer.ILLEGAL));
            }
            synchronized (data.messages) {
                data.messages.remove(message);
            }
            return StandInServer.Reply.json(StandInServer.status(0));
        });
        server.on("h5/message", request -> page(data, request.param("id"), "消息详情"));
        server.on("h5/activity", request -> page(data, request.param("id"), "活动详情"));
    }

    /** The user's notice with this id, or null. */
    private static Data.Message find(Data data, Data.User user, String id) {
        synchronized (data.messages) {
            for (Data.Message message : data.messages) {
                if (message.userId == user.id && String.valueOf(message.id).equals(id)) {
                    return message;
                }
            }
        }
        return null;
    }

    private static StandInServer.Reply page(Data data, String id, String heading) {
        Data.Message found = null;
        synchronized (data.messages) {
            for (Data.Message message : data.messages) {
                if (String.valueOf(message.id).equals(id)) {
                    found = message;
                }
            }
        }
        if (found == null) {
            return StandInServer.Reply.notFound();
        }
        return StandInServer.Reply.html("<html><head><meta charset=\"utf-8\"><title>" + heading + "</title></head><body>"
                + "<h3>" + escape(found.title) + "</h3><p>" + escape(found.createTime) + "</p>"
                + "<p>" + escape(found.content) + "</p></body></html>");
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
