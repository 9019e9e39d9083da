/*
 * Checks PathFinder on small grids indexed [row][col], where 0 and 2 are open. It expects null
 * when the start or end is a wall or lies outside the grid, or when the end is walled in, and
 * otherwise a route of least cost, confirmed by recomputing that cost step by step. It also checks
 * that one finder can run several searches.
 */
package com.lanmevik.activities.findcar.pathfinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

/** The route rules find-my-car rests on: 1 is a wall; steps cost 10 straight and 14 diagonal. */
public class PathFinderTest {

    private static List<PathNode> find(int[][] grid, int startRow, int startCol, int endRow, int endCol) {
        // Rows come from grid.length and columns from grid[0].length, so grids must be non-empty
        // and rectangular.
        return new PathFinder(grid, grid.length, grid[0].length).findPath(startRow, startCol, endRow, endCol);
    }

    /** The route's cost, checking that it runs from start to end in single steps over open cells. */
    private static int cost(int[][] grid, List<PathNode> path, int startRow, int startCol, int endRow, int endCol) {
        assertEquals(startRow, path.get(0).getRow());
        assertEquals(startCol, path.get(0).getCol());
        assertEquals(endRow, path.get(path.size() - 1).getRow());
        assertEquals(endCol, path.get(path.size() - 1).getCol());
        int cost = 0;
        for (int i = 1; i < path.size(); i++) {
            int dRow = Math.abs(path.get(i).getRow() - path.get(i - 1).getRow());
            int dCol = Math.abs(path.get(i).getCol() - path.get(i - 1).getCol());
            assertTrue(dRow <= 1 && dCol <= 1 && dRow + dCol > 0);
            assertNotEquals(1, grid[path.get(i).getRow()][path.get(i).getCol()]);
            // Each difference is at most 1, so a sum of 2 means a diagonal step.
            cost += dRow + dCol == 2 ? 14 : 10;
        }
        return cost;
    }

    @Test
    public void walledInTargetHasNoRoute() {
        int[][] grid = {
                {0, 0, 0, 0, 0},
                {0, 0, 1, 1, 1},
                {0, 0, 1, 2, 1},
                {0, 0, 1, 1, 1}};
        assertNull(find(grid, 0, 0, 2, 3));
    }

    @Test
    public void blockedOrOutsideEndsHaveNoRoute() {
        int[][] grid = {
                {1, 0, 0},
                {0, 0, 1}};
        // The start (0,0) is a wall. Next the end (1,2) is a wall, then row 2 and then column 3
        // lie outside the two-by-three grid.
        assertNull(find(grid, 0, 0, 1, 1));
        assertNull(find(grid, 1, 0, 1, 2));
        assertNull(find(grid, 1, 0, 2, 0));
        assertNull(find(grid, 1, 0, 0, 3));
    }

    @Test
    public void routeHasTheLeastCost() {
        int[][] open = new int[3][3];
        List<PathNode> diagonal = find(open, 0, 0, 2, 2);
        assertEquals(28, cost(open, diagonal, 0, 0, 2, 2));
        // On an open three-by-three grid, corner to corner is two diagonals, 14 + 14, and the last
        // node's getCost holds that same total.
        assertEquals(28, diagonal.get(diagonal.size() - 1).getCost());

        // The way along the bottom is a dead end; bays (2) are open.
        int[][] detour = {
                {0, 0, 2, 0, 0},
                {0, 1, 1, 1, 0},
                {0, 0, 0, 1, 0}};
        // 68 = 10 up to (1,0), 14 to (0,1), 10 + 10 across through the bay at (0,2), then 14 to
        // (1,4) and 10 down to (2,4).
        assertEquals(68, cost(detour, find(detour, 2, 0, 2, 4), 2, 0, 2, 4));

        // The cheapest way round the wall (84, eight steps) is not the one of fewest steps (86, seven).
        int[][] wall = {
                {0, 0, 0, 0, 0, 0},
                {0, 0, 1, 1, 1, 0},
                {0, 1, 1, 0, 0, 0},
                {0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0},
                {0, 0, 0, 0, 0, 0}};
        assertEquals(84, cost(wall, find(wall, 5, 5, 0, 1), 5, 5, 0, 1));

        // When the start is the end, the route is that single node.
        assertEquals(1, find(open, 1, 1, 1, 1).size());
    }

    @Test
    public void oneFinderServesSearchAfterSearch() {
        int[][] open = new int[3][3];
        PathFinder finder = new PathFinder(open, 3, 3);
        // The second search uses different ends, so it passes only if nothing left over from the
        // first search steers it.
        assertEquals(28, cost(open, finder.findPath(0, 0, 2, 2), 0, 0, 2, 2));
        assertEquals(28, cost(open, finder.findPath(2, 0, 0, 2), 2, 0, 0, 2));
    }
}
