/*
 * Stand-in for the app's backend (see StandInServer): profile changes, picture upload, feedback.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class PersonApi {

    /** Uploaded pictures by file name. */
    static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    static void register(StandInServer server) {
        Data data = server.data;
        server.onUser("api/user/updatePerson", (request, user) -> {
            int status = update(data, user, request);
            // The reply always carries the user as the server now holds it, whatever the status.
            Map<String, Object> reply = StandInServer.status(status);
            reply.put("userEntity", user.entity());
            return StandInServer.Reply.json(reply);
        });
        server.on("upload", request -> {
            byte[] file = multipartFile(request, "file");
            if (file == null || file.length == 0) {
                return StandInServer.Reply.json(StandInServer.status(StandInServer.ILLEGAL));
            }
            String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
            uploads.put(name, file);
            StandInServer.log("upload " + name + " (" + file.length + " bytes)");
            Map<String, Object> reply = StandInServer.status(0);
            reply.put("img_url", "upload/image?name=" + name);
            return StandInServer.Reply.json(reply);
        });
        server.on("upload/image", request -> {
            byte[] file = uploads.get(request.param("name"));
            return file == null ? StandInServer.Reply.notFound() : StandInServer.Reply.file("image/jpeg", file);
        });
        server.on("api/user/addFeedback", request -> {
            String content = request.param("content").trim();
            if (content.isEmpty()) {
                return StandInServer.Reply.json(StandInServer.status(StandInServer.ILLEGAL));
            }
            Data.User user = data.userByToken(request.header("token"));
            String from = user == null ? "anonymous" : user.phone;
            StandInServer.log("feedback from " + from + ": " + content);
            return StandInServer.Reply.json(StandInServer.status(0));
        });
    }

    /** Applies the fields the request holds to the user and returns the status. */
    private static int update(Data data, Data.User user, StandInServer.Request request) {
        String sex = request.param("sex");
        if (!sex.isEmpty()) {
            if (!sex.equals("男") && !sex.equals("女")) {
                return StandInServer.ILLEGAL;
            }
            user.sex = sex;
        }
        if (!request.param("photo").isEmpty()) {
            user.photo = request.param("photo");
        }
        if (!request.param("nickName").isEmpty()) {
            user.nickName = request.param("nickName");
        }
        if (!request.param("pwd").isEmpty()) {
            if (!user.pwd.equals(request.param("oldPwd"))) {
                return StandInServer.WRONG_PASSWORD;
            }
            user.pwd = request.param("pwd");
        }
        String phone = request.param("phone");
        if (!phone.isEmpty()) {
            if (!user.phone.equals(request.param("oldPhone")) || !AccountApi.validPhone(phone)) {
                return StandInServer.BAD_PHONE;
            }
            if (data.userByPhone(phone) != null) {
                return StandInServer.REGISTERED;
            }
            int codeStatus = AccountApi.checkCode(phone, AccountApi.CODE_CHANGE_PHONE, request.param("varCode"));
            if (codeStatus != 0) {
                return codeStatus;
            }
            user.phone = phone;
        }
        return 0;
    }

    /** The bytes of the named part of a multipart/form-data body, or null. */
    static byte[] multipartFile(StandInServer.Request request, String name) {
        int at = request.contentType.indexOf("boundary=");
        if (!request.contentType.startsWith("multipart/form-data") || at < 0) {
            return null;
        }
        byte[] delimiter = ("\r\n--" + request.contentType.substring(at + 9)).getBytes(StandardCharsets.ISO_8859_1);
        // The body starts with the delimiter less its leading CRLF; adding one makes every part alike.
        byte[] body = new byte[request.raw.length + 2];
        body[0] = '\r';
        body[1] = '\n';
        System.arraycopy(request.raw, 0, body, 2, request.raw.length);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int start = indexOf(body, delimiter, 0); start >= 0; ) {
            int headers = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headers);
            int content = indexOf(body, headerEnd, headers);
            if (next < 0 || content < 0 || content > next) {
                return null;
            }
            String head = new String(body, headers, content - headers, StandardCharsets.UTF_8);
            if (head.contains("name=\"" + name + "\"")) {
                byte[] part = new byte[next - content - 4];
                System.arraycopy(body, content + 4, part, 0, part.length);
                return part;
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
