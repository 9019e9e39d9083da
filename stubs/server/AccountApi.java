/*
 * Stand-in for the app's backend (see StandInServer): SMS codes (written to the log), registering
 * and retrieving a password, natively and by the H5 pages.
 */
package server;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class AccountApi {

    /** GWCaptchasRequest.type: 1 register, 2 retrieve password, 3 change phone. */
    static final int CODE_REGISTER = 1;
    static final int CODE_RETRIEVE = 2;
    static final int CODE_CHANGE_PHONE = 3;

    static final long CODE_LIFETIME_MS = 10 * 60 * 1000;

    private static final SecureRandom RANDOM = new SecureRandom();

    /** phone#kind to the code sent and when it expires. */
    private static final Map<String, String[]> codes = new ConcurrentHashMap<>();

    static void register(StandInServer server) {
        Data data = server.data;
        server.on("api/user/sendCode", request -> {
            String phone = request.param("phone");
            if (!validPhone(phone)) {
                return StandInServer.Reply.json(StandInServer.status(StandInServer.BAD_PHONE));
            }
            // A new phone for an account (type 3) must not belong to another one.
            if (request.param("type").equals(String.valueOf(CODE_CHANGE_PHONE)) && data.userByPhone(phone) != null) {
                return StandInServer.Reply.json(StandInServer.status(StandInServer.REGISTERED));
            }
            sendCode(phone, request.param("type"));
            return StandInServer.Reply.json(StandInServer.status(0));
        });
        server.on("api/user/register", request -> StandInServer.Reply.json(StandInServer.status(
                register(data, request.param("phone"), request.param("varCode"), request.param("pwd")))));
        server.on("api/user/searchPwd", request -> StandInServer.Reply.json(StandInServer.status(
                retrieve(data, request.param("phone"), request.param("varCode"), request.param("pwd")))));

        // The H5 pages: "get code" posts action=code and shows the page again; the form's answer is a
        // redirect whose status (and, after registering, login token) the app reads.
        server.on("h5/register", request -> {
            String phone = request.param("phone");
            if (request.method.equals("GET")) {
                return StandInServer.Reply.html(page("注册", "/h5/register", "", ""));
            }
            if (request.param("action").equals("code")) {
                if (!validPhone(phone)) {
                    return result(StandInServer.BAD_PHONE);
                }
                sendCode(phone, String.valueOf(CODE_REGISTER));
                return StandInServer.Reply.html(page("注册", "/h5/register", phone, "验证码已发送"));
            }
            int status = checkForm(request);
            if (status == 0) {
                status = register(data, phone, request.param("code"), LoginApi.md5(request.param("password")));
            }
            if (status != 0) {
                return result(status);
            }
            return StandInServer.Reply.redirect("/h5/result?status=0&token="
                    + LoginApi.issueToken(data, data.userByPhone(phone)));
        });
        server.on("h5/retrieve", request -> {
            String phone = request.param("phone");
            if (request.method.equals("GET")) {
                return StandInServer.Reply.html(page("找回密码", "/h5/retrieve", "", ""));
            }
            if (request.param("action").equals("code")) {
                if (!validPhone(phone)) {
                    return result(StandInServer.BAD_PHONE);
                }
                sendCode(phone, String.valueOf(CODE_RETRIEVE));
                return StandInServer.Reply.html(page("找回密码", "/h5/retrieve", phone, "验证码已发送"));
            }
            int status = checkForm(request);
            if (status == 0) {
                status = retrieve(data, phone, request.param("code"), LoginApi.md5(request.param("password")));
            }
            return result(status);
        });
    }

    /** The app's rule: 11 digits starting 13, 14, 15, 17 or 18. */
    static boolean validPhone(String phone) {
        return phone.matches("^1[34578]\\d{9}$");
    }

    static void sendCode(String phone, String kind) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(phone + "#" + kind, new String[] {code, String.valueOf(System.currentTimeMillis() + CODE_LIFETIME_MS)});
        StandInServer.log("SMS code " + code + " to " + phone + " (type " + kind + ")");
    }

    /** 0 when the code is the one sent for phone and kind and still valid; a used code is spent. */
    static int checkCode(String phone, int kind, String code) {
        String[] sent = codes.get(phone + "#" + kind);
        if (sent == null || !sent[0].equals(code)) {
            return StandInServer.WRONG_CODE;
        }
        codes.remove(phone + "#" + kind);
        return System.currentTimeMillis() > Long.parseLong(sent[1]) ? StandInServer.CODE_EXPIRED : 0;
    }

    static int register(Data data, String phone, String code, String pwdHash) {
        if (!validPhone(phone)) {
            return StandInServer.BAD_PHONE;
        }
        if (data.userByPhone(phone) != null) {
            return StandInServer.REGISTERED;
        }
        int status = checkCode(phone, CODE_REGISTER, code);
        if (status != 0) {
            return status;
        }
        synchronized (data.users) {
            Data.User user = new Data.User();
            for (Data.User other : data.users) {
                user.id = Math.max(user.id, other.id);
            }
            user.id++;
            user.phone = phone;
            user.pwd = pwdHash;
            user.nickName = phone;
            user.sex = "";
            user.photo = "";
            data.users.add(user);
        }
        StandInServer.log("registered " + phone);
        return 0;
    }

    static int retrieve(Data data, String phone, String code, String pwdHash) {
        Data.User user = data.userByPhone(phone);
        if (user == null) {
            return StandInServer.NO_SUCH_USER;
        }
        int status = checkCode(phone, CODE_RETRIEVE, code);
        if (status == 0) {
            user.pwd = pwdHash;
        }
        return status;
    }

    /** The H5 form's own checks, in the order its fields are filled. */
    static int checkForm(StandInServer.Request request) {
        if (!validPhone(request.param("phone"))) {
            return StandInServer.BAD_PHONE;
        }
        if (request.param("code").isEmpty()) {
            return StandInServer.NO_CODE;
        }
        if (request.param("password").isEmpty()) {
            return StandInServer.NO_PASSWORD;
        }
        if (request.param("password2").isEmpty()) {
            return StandInServer.NO_PASSWORD2;
        }
        return request.param("password").equals(request.param("password2")) ? 0 : StandInServer.PASSWORDS_DIFFER;
    }

    static StandInServer.Reply result(int status) {
        return StandInServer.Reply.redirect("/h5/result?status=" + status);
    }

    static String page(String title, String action, String phone, String note) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<form method=\"post\" action=\"" + action + "\">"
                + "<p>手机号 <input name=\"phone\" type=\"tel\" value=\"" + phone + "\"> "
                + "<button type=\"submit\" name=\"action\" value=\"code\">获取验证码</button> " + note + "</p>"
                + "<p>验证码 <input name=\"code\" type=\"number\"></p>"
                + "<p>密码 <input name=\"password\" type=\"password\"></p>"
                + "<p>确认密码 <input name=\"password2\" type=\"password\"></p>"
                + "<p><button type=\"submit\">" + title + "</button></p></form>"
                + "</body></html>";
    }
}
