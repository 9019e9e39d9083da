/*
 * Stand-in for the app's backend (see StandInServer): login, the H5 login page, the unread count.
 */
package server;

import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

class LoginApi {

    static void register(StandInServer server) {
        Data data = server.data;
        server.on("api/user/login", request -> {
            Data.User user = data.userByPhone(request.param("phone"));
            if (user == null) {
                return StandInServer.Reply.json(StandInServer.status(StandInServer.NO_SUCH_USER));
            }
            if (!user.pwd.equals(request.param("pwd"))) {
                return StandInServer.Reply.json(StandInServer.status(StandInServer.WRONG_PASSWORD));
            }
            Map<String, Object> reply = StandInServer.status(0);
            reply.put("token", issueToken(data, user));
            reply.put("userEntity", user.entity());
            return StandInServer.Reply.json(reply);
        });
        server.on("api/user/autoLogin", request -> {
            Data.User user = data.userByToken(request.param("token"));
            if (user == null) {
                return StandInServer.Reply.json(StandInServer.status(StandInServer.ILLEGAL));
            }
            Map<String, Object> reply = StandInServer.status(0);
            reply.put("userEntity", user.entity());
            return StandInServer.Reply.json(reply);
        });
        server.onUser("api/message/total", (request, user) -> {
            int unread = 0;
            for (Data.Message message : data.messages) {
                if (message.userId == user.id && message.read == 0) {
                    unread++;
                }
            }
            Map<String, Object> reply = StandInServer.status(0);
            reply.put("noReads", unread);
            return StandInServer.Reply.json(reply);
        });
        // The H5 login page: a plain form; the answer is a redirect whose status and token the app reads.
        server.on("h5/login", request -> {
            if (request.method.equals("GET")) {
                return StandInServer.Reply.html("<html><head><meta charset=\"utf-8\"><title>登录</title></head><body>"
                        + "<form method=\"post\" action=\"/h5/login\">"
                        + "<p>手机号 <input name=\"phone\" type=\"tel\"></p>"
                        + "<p>密码 <input name=\"password\" type=\"password\"></p>"
                        + "<p><button type=\"submit\">登录</button></p></form>"
                        + "<p><a href=\"/h5/register\">注册</a> <a href=\"/h5/retrieve\">忘记密码</a></p>"
                        + "</body></html>");
            }
            Data.User user = data.userByPhone(request.param("phone"));
            if (user == null) {
                return StandInServer.Reply.redirect("/h5/result?status=" + StandInServer.NO_SUCH_USER);
            }
            if (!user.pwd.equals(md5(request.param("password")))) {
                return StandInServer.Reply.redirect("/h5/result?status=" + StandInServer.WRONG_PASSWORD);
            }
            return StandInServer.Reply.redirect("/h5/result?status=0&token=" + issueToken(data, user));
        });
    }

    static String issueToken(Data data, Data.User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        data.tokens.put(token, user.id);
        return token;
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
