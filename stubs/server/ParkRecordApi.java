/*
 * Stand-in for the app's backend (see StandInServer): the user's parking records and their details.
 */
package server;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ParkRecordApi {

    static final int PAGE_SIZE = 10;

    /** The "parkNotes" part of the data file. */
    static class ParkRecordData {
        List<ParkNote> parkNotes = new ArrayList<>();
    }

    static class ParkNote {
        int id;
        int userId;
        String name;
        String address;
        String statime;
        String endtime;
        double payMon;
        double conMon;
        /** 1 = paid in cash, else a monthly VIP card. */
        int payType;
    }

    static void register(StandInServer server) throws IOException {
        List<ParkNote> notes = server.section(ParkRecordData.class).parkNotes;
        notes.sort(Comparator.comparing((ParkNote note) -> note.statime).reversed());
        server.onUser("api/park/notes", (request, user) -> {
            List<ParkNote> mine = new ArrayList<>();
            for (ParkNote note : notes) {
                if (note.userId == user.id) {
                    mine.add(note);
                }
            }
            int pageTotal = (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE;
            int pageIndex = Math.max(1, Integer.parseInt(request.param("pageIndex").isEmpty() ? "1" : request.param("pageIndex")));
            List<Map<String, Object>> entities = new ArrayList<>();
            for (int i = (pageIndex - 1) * PAGE_SIZE; i < Math.min(mine.size(), pageIndex * PAGE_SIZE); i++) {
                entities.add(entity(mine.get(i)));
            }
            Map<String, Object> reply = StandInServer.status(0);
            reply.put("pageIndex", pageIndex);
            reply.put("pageTotal", pageTotal);
            reply.put("notesEntities", entities);
            return StandInServer.Reply.json(reply);
        });
        server.onUser("api/park/noteInfo", (request, user) -> {
            for (ParkNote note : notes) {
                if (note.userId == user.id && String.valueOf(note.id).equals(request.param("notesId"))) {
                    Map<String, Object> reply = StandInServer.status(0);
                    reply.put("notesEntity", entity(note));
                    return StandInServer.Reply.json(reply);
                }
            }
            return StandInServer.Reply.json(StandInServer.status(StandInServer.ILLEGAL));
        });
    }

    private static Map<String, Object> entity(ParkNote note) throws Exception {
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("id", note.id);
        entity.put("name", note.name);
        entity.put("address", note.address);
        entity.put("statime", note.statime);
        entity.put("endtime", note.endtime);
        entity.put("parkTime", parkTime(note.statime, note.endtime));
        entity.put("payMon", note.payMon);
        entity.put("conMon", note.conMon);
        entity.put("payType", note.payType);
        return entity;
    }

    /** The time between entry and exit, e.g. "2小时15分钟". */
    static String parkTime(String start, String end) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long minutes = (format.parse(end).getTime() - format.parse(start).getTime()) / 60000;
        return minutes >= 60 ? (minutes / 60) + "小时" + (minutes % 60) + "分钟" : minutes + "分钟";
    }
}
