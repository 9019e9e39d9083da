/*
 * Stand-in for the app's backend (see StandInServer): the version check with the install package and
 * image pack it offers, the about and help pages.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class SettingApi {

    private static final File MAPS = new File("stubs/server/maps");

    /** The data file's "update" and "pages" keys. */
    static class SettingData {
        Release update;
        Pages pages;
    }

    /** The release on offer; force_update above 0 makes it a forced update. */
    static class Release {
        String appVersion;
        String description;
        String forceUpdate;
        String imgVersion;
    }

    static class Pages {
        String about;
        List<String> help;
    }

    static void register(StandInServer server) throws IOException {
        SettingData setting = server.section(SettingData.class);
        Release release = setting.update;
        String apkPath = "files/easyparking-" + release.appVersion + ".apk";
        String packPath = "files/images-" + release.imgVersion + ".zip";

        // PhpRequest: the request model is the form field text_json.
        server.on("api/version", request -> {
            String text = request.param("text_json");
            JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            String clientImg = body.has("img_version") ? body.get("img_version").getAsString() : "";
            String root = "http://" + request.header("Host") + "/";
            Map<String, Object> reply = StandInServer.status(0);
            reply.put("app_version", release.appVersion);
            reply.put("description", release.description);
            reply.put("force_update", release.forceUpdate);
            reply.put("appDownloadUrl", root + apkPath);
            reply.put("img_version", release.imgVersion);
            // The image pack only for a client whose pack is older.
            reply.put("imgDownloadUrl", olderThan(clientImg, release.imgVersion) ? root + packPath : "");
            return StandInServer.Reply.json(reply);
        });
        server.on(apkPath, request -> StandInServer.Reply.file("application/vnd.android.package-archive",
                zip(new String[] {"assets/version.txt"},
                        new byte[][] {release.appVersion.getBytes(StandardCharsets.UTF_8)})));
        server.on(packPath, request -> {
            File[] maps = MAPS.listFiles();
            maps = maps == null ? new File[0] : maps;
            Arrays.sort(maps);
            String[] names = new String[maps.length];
            byte[][] contents = new byte[maps.length][];
            for (int i = 0; i < maps.length; i++) {
                names[i] = maps[i].getName();
                contents[i] = Files.readAllBytes(maps[i].toPath());
            }
            return StandInServer.Reply.file("application/zip", zip(names, contents));
        });

        server.on("h5/about", request -> StandInServer.Reply.html(
                "<html><head><meta charset=\"utf-8\"><title>关于我们</title></head><body>"
                        + "<h3>关于我们</h3><p>" + setting.pages.about + "</p>"
                        + "<p>当前版本 " + release.appVersion + "</p></body></html>"));
        server.on("h5/help", request -> {
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>使用帮助</title></head><body>"
                    + "<h3>使用帮助</h3><ol>");
            for (String item : setting.pages.help) {
                page.append("<li>").append(item).append("</li>");
            }
            return StandInServer.Reply.html(page.append("</ol></body></html>").toString());
        });
    }

    /** Dotted versions compared part by part as numbers; a missing part counts as 0. */
    static boolean olderThan(String local, String remote) {
        String[] l = local.split("\\.");
        String[] r = remote.split("\\.");
        for (int i = 0; i < Math.max(l.length, r.length); i++) {
            int a = i < l.length ? number(l[i]) : 0;
            int b = i < r.length ? number(r[i]) : 0;
            if (a != b) {
                return a < b;
            }
        }
        return false;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static byte[] zip(String[] names, byte[][] contents) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < names.length; i++) {
                out.putNextEntry(new ZipEntry(names[i]));
                out.write(contents[i]);
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
