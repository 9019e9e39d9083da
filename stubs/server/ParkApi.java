/*
 * Stand-in for the app's backend (see StandInServer): car parks by map bounds or distance, details,
 * pictures.
 */
package server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ParkApi {

    static final int PAGE_SIZE = 10;

    /** The keys of data.json this area reads. */
    static class ParkData {
        List<Park> parks = new ArrayList<>();
    }

    /** One car park; total and empty are -1 for a park that reports no spaces. */
    static class Park {
        long id;
        String name;
        String address;
        double lat;
        double lon;
        int total;
        int empty;
        String type;
        String price;
        String image;

        /** The park as a list item (GWCarPark). */
        Map<String, Object> item(double distance) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("parkId", id);
            item.put("name", name);
            item.put("adress", address);
            item.put("lat", lat);
            item.put("lon", lon);
            item.put("total", total);
            item.put("count", empty);
            item.put("distance", Math.round(distance));
            return item;
        }
    }

    static void register(StandInServer server) throws IOException {
        List<Park> parks = server.section(ParkData.class).parks;
        server.on("api/park/adjacent", request -> {
            double top = number(request.param("top_lat"));
            double east = number(request.param("top_lon"));
            double down = number(request.param("down_lat"));
            double west = number(request.param("down_lon"));
            double centerLat = number(request.param("center_lat"));
            double centerLon = number(request.param("center_lon"));
            List<Object> inside = new ArrayList<>();
            for (Park park : parks) {
                if (park.lat <= top && park.lat >= down && park.lon <= east && park.lon >= west) {
                    inside.add(park.item(metres(centerLat, centerLon, park.lat, park.lon)));
                }
            }
            Map<String, Object> reply = StandInServer.status(0);
            reply.put("parkInfoList", inside);
            return StandInServer.Reply.json(reply);
        });
        server.on("api/park/list", request -> {
            double centerLat = number(request.param("center_lat"));
            double centerLon = number(request.param("center_lon"));
            List<Park> sorted = new ArrayList<>(parks);
            sorted.sort(Comparator.comparingDouble(park -> metres(centerLat, centerLon, park.lat, park.lon)));
            int pageTotal = Math.max(1, (sorted.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            int page = Math.max(1, (int) number(request.param("pageIndex")));
            List<Object> items = new ArrayList<>();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, sorted.size()); i++) {
                Park park = sorted.get(i);
                items.add(park.item(metres(centerLat, centerLon, park.lat, park.lon)));
            }
            Map<String, Object> reply = StandInServer.status(0);
            reply.put("pageIdnex", page);
            reply.put("pageTotal", pageTotal);
            reply.put("itemList", items);
            return StandInServer.Reply.json(reply);
        });
        server.on("api/park/info", request -> {
            long id = (long) number(request.param("parkId"));
            for (Park park : parks) {
                if (park.id == id) {
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("name", park.name);
                    info.put("image", park.image);
                    info.put("priceDesc", park.price);
                    info.put("address", park.address);
                    info.put("carCounts", park.total);
                    info.put("carEmpty", park.empty);
                    info.put("parkType", park.type);
                    Map<String, Object> reply = StandInServer.status(0);
                    reply.put("infoEntity", info);
                    return StandInServer.Reply.json(reply);
                }
            }
            return StandInServer.Reply.json(StandInServer.status(StandInServer.ILLEGAL));
        });
        for (Park park : parks) {
            server.on(park.image, request -> StandInServer.Reply.file("image/png",
                    Files.readAllBytes(Paths.get("stubs", "server", park.image))));
        }
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
