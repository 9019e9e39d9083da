/*
 * Stand-in for the app's backend (see StandInServer): find-my-car's indoor maps as file/<map id>.ebo.
 */
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

class FindCarApi {

    /** One floor. Its grid rows hold a digit per cell: 0 driveway, 1 wall, 2 parking bay. */
    static class IndoorMap {
        String id;
        String name;
        /** A cell's side in map image pixels. */
        int cell;
        List<String> grid = new ArrayList<>();
    }

    /** This area's part of data.json. */
    static class FindCarData {
        List<IndoorMap> indoorMaps = new ArrayList<>();
    }

    private static final int WALL = 0x616161;
    private static final int DRIVEWAY = 0xEEEEEE;
    private static final int BAY = 0x90CAF9;
    private static final int BAY_LINE = 0xFFFFFF;

    static void register(StandInServer server) throws IOException {
        for (IndoorMap map : server.section(FindCarData.class).indoorMaps) {
            byte[] file = ebo(map);
            server.on("file/" + map.id + ".ebo", request -> StandInServer.Reply.file("application/octet-stream", file));
        }
    }

    /**
     * The map as GWFindCarActivity.loadMap reads it, every int 4 bytes big-endian: the name's length
     * and UTF-8 bytes; the image's width and height; a cell's width and height; the grid's row
     * count, column count and its cells row by row (loadMap keeps them as grid[row][col], the way
     * PathFinder and PathView index them); the image's length and PNG bytes.
     */
    static byte[] ebo(IndoorMap map) throws IOException {
        int rows = map.grid.size();
        int cols = map.grid.get(0).length();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        byte[] name = map.name.getBytes(StandardCharsets.UTF_8);
        out.writeInt(name.length);
        out.write(name);
        out.writeInt(cols * map.cell);
        out.writeInt(rows * map.cell);
        out.writeInt(map.cell);
        out.writeInt(map.cell);
        out.writeInt(rows);
        out.writeInt(cols);
        for (String row : map.grid) {
            for (int col = 0; col < cols; col++) {
                out.writeInt(row.charAt(col) - '0');
            }
        }
        byte[] image = plan(map, rows, cols);
        out.writeInt(image.length);
        out.write(image);
        return bytes.toByteArray();
    }

    /** The placeholder floor plan: walls dark, driveways light, bays blue with white edges. */
    private static byte[] plan(IndoorMap map, int rows, int cols) throws IOException {
        BufferedImage image = new BufferedImage(cols * map.cell, rows * map.cell, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                char kind = map.grid.get(y / map.cell).charAt(x / map.cell);
                boolean edge = x % map.cell == 0 || y % map.cell == 0;
                image.setRGB(x, y, kind == '1' ? WALL : kind == '2' ? (edge ? BAY_LINE : BAY) : DRIVEWAY);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
