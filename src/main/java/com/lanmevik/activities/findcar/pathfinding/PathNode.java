/*
 * Grid cell used by PathFinder's search, holding row, column, a parent link that PathFinder
 * follows back to rebuild the route, the path cost g, and a score field.
 */
package com.lanmevik.activities.findcar.pathfinding;

/**
 * 车位导航PathFinder类中使用的点类
 */
public class PathNode {

    private int cost;
    private int row;
    private int col;
    /**
     * PathFinder stores h here, then overwrites it with f = g + h, which orders the open list.
     */
    private int heuristic;

    private PathNode parent;


    public PathNode(int row, int col, PathNode parent) {
        this.row = row;
        this.col = col;
        this.parent = parent;
    }

    public int getRow() {
        return row;
    }

    public void setCost(int movementCost) {
        this.cost = movementCost;
    }

    public void setParent(PathNode parent) {
        this.parent = parent;
    }

    public int getCol() {
        return col;
    }

    public void setHeuristic(int heuristicCost) {
        this.heuristic = heuristicCost;
    }

    public PathNode getParent() {
        return parent;
    }

    public int getCost() {
        return cost;
    }

    public int getHeuristic() {
        return heuristic;
    }
}
