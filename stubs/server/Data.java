/*
 * Stand-in for the app's backend (see StandInServer): the users and notices data.json seeds.
 */
package server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Data {

    public static class User {
        public int id;
        public String phone;
        /** The password's MD5 hex, as the app sends it. */
        public String pwd;
        public String nickName;
        public String sex;
        public String photo;
        public double coin;

        /** The user as the app's userEntity reads it. */
        Map<String, Object> entity() {
            Map<String, Object> entity = new LinkedHashMap<>();
            entity.put("id", id);
            entity.put("phone", phone);
            entity.put("nickName", nickName);
            entity.put("sex", sex);
            entity.put("photo", photo);
            entity.put("yphoto", photo);
            entity.put("coin", coin);
            return entity;
        }
    }

    public static class Message {
        public int id;
        public int userId;
        public String title;
        public String content;
        public int type;
        public int read;
        public String createTime;
    }

    public List<User> users = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();

    /** Login tokens to user ids. */
    public final transient Map<String, Integer> tokens = new ConcurrentHashMap<>();

    static <T> T load(Path file, Class<T> type) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        }
    }

    public User userByPhone(String phone) {
        for (User user : users) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** The user a login token belongs to, or null. */
    public User userByToken(String token) {
        Integer id = tokens.get(token);
        for (User user : users) {
            if (id != null && user.id == id) {
                return user;
            }
        }
        return null;
    }
}
