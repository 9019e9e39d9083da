package com.lanmevik.activities.findcar.pathfinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 确定两点之间最短路径算法的具体实现
 * 采用的是A*寻路算法
 */
public class PathFinder {

    /**
     * Step costs are scaled by 10 so that a diagonal step, about 10 times the square root of two,
     * stays an integer: 14.
     */
    private final int straightCost = 10;//直走代价
    private final int diagonalCost = 14;//斜走代价

    /**
     * grid is indexed as grid[row][col]. rows and cols must match its bounds, because neighbours
     * are checked only against these two values.
     */
    private int[][] grid;//待寻找路径的二维数组，1表示有障碍不能通过，其他值表示可通过
    private List<PathNode> openList;//放置有待考察的节点
    private List<PathNode> closedList;//放置已经考察过的节点

    private int rows;
    private int cols;


    /**
     * 构造方法
     * @param grid 路径阵列数组
     * @param rows 行数
     * @param cols 列数
     */
    public PathFinder(int[][] grid, int rows, int cols) {
        this.grid = grid;
        this.rows = rows;
        this.cols = cols;
        this.openList = new ArrayList<PathNode>();
        this.closedList = new ArrayList<PathNode>();
    }

    /**
     * 在列表中查找指定坐标的节点
     * @param list 节点列表
     * @param row 行
     * @param col 列
     * @return 节点下标，未找到返回-1
     */
    private int indexOf(List<PathNode> list, int row, int col) {
        // Linear scan by coordinates, so each lookup costs O(n) in the list size.
        for (int i = 0; i < list.size(); i++) {
            PathNode pathNode = list.get(i);
            if (pathNode.getRow() == row && pathNode.getCol() == col)
                return i;
        }
        return -1;
    }

    /**
     * 按顺序回溯输出父节点链
     * @param list 输出列表
     * @param current 当前结点
     */
    private void buildPath(List<PathNode> list, PathNode current) {
        // Recurses to the start first, so the list runs from start to current. Recursion depth
        // equals the path length.
        if (current.getParent() != null)
            buildPath(list, current.getParent());
        list.add(current);
    }

    /**
     * 计算启发函数值
     * @param src: 源点
     * @param target: 终点
     */
    private void computeHeuristic(PathNode src, PathNode target) {
        //我们采用曼哈顿距离的计算方式
        src.setHeuristic(Math.abs(src.getRow() - target.getRow()) + Math.abs(src.getCol() - target.getCol()));
    }

    /**
     * 设置从起点到此节点的距离累计g
     * @param src 源点
     * @param target 终点
     * @param momentCostFromParent 从父节点到该点的耗费值 斜着走代价为14，垂直或水平走代价为10
     */
    private void setG(PathNode src, PathNode target, int momentCostFromParent) {
        // g is the parent's g plus this step: a parent g of 20 and a diagonal step give 34. A node
        // without a parent gets only the step cost.
        if (src.getParent() == null)
            src.setCost(momentCostFromParent);
        else
            src.setCost(src.getParent().getCost() + momentCostFromParent);
    }

    /**
     * 初始化节点
     * @param src: 源点
     * @param target: 终点
     */
    private void initNode(PathNode src, PathNode target, int momentCostFromParent) {
        // setG reads the parent's cost, so the parent has to be assigned before this call.
        setG(src, target, momentCostFromParent);
        // The heuristic is the Manhattan distance in cells and is not scaled by the step costs:
        // (2,3) to (5,7) gives 3 + 4 = 7.
        computeHeuristic(src, target);
        updateF(src);
    }

    /**
     * 更新总代价参数f=g+h
     */
    private void updateF(PathNode node) {
        // Stores g + h back into the heuristic field, so afterwards getHeuristic returns f: g 14
        // and h 7 give 21.
        node.setHeuristic(node.getCost() + node.getHeuristic());
    }

    /**
     * 根据提供的起点和终点进行搜索
     * @param src 源点
     * @param target 终点
     * @return node数组
     */
    private List<PathNode> search(PathNode src, PathNode target) {

        // Stays empty when the open list runs out without reaching the target.
        List<PathNode> path = new ArrayList<PathNode>();
        boolean targetReached = false;
        int momentCostFromParent;
        PathNode current = null;

        while (openList.size() > 0) {
            // The open node with the lowest f (kept in its heuristic field) is examined; at equal f
            // the one added first.
            int best = 0;
            for (int i = 1; i < openList.size(); i++) {
                if (openList.get(i).getHeuristic() < openList.get(best).getHeuristic())
                    best = i;
            }
            current = openList.get(best);

            // The target is matched by coordinates, because neighbours are always fresh PathNode
            // objects, never the target instance.
            if (current.getRow() != target.getRow() || current.getCol() != target.getCol()) {

                //考察当前顶点上下左右和四个角的8个相邻顶点（忽略被障碍的顶点）
                momentCostFromParent = straightCost;
                if ((current.getCol() - 1) >= 0) // 左
                    tryNeighbor(current.getRow(), current.getCol() - 1, current, target, momentCostFromParent);
                if ((current.getCol() + 1) < cols) // 右
                    tryNeighbor(current.getRow(), current.getCol() + 1, current, target, momentCostFromParent);
                if ((current.getRow() - 1) >= 0) // 上
                    tryNeighbor(current.getRow() - 1, current.getCol(), current, target, momentCostFromParent);
                if ((current.getRow() + 1) < rows) // 下
                    tryNeighbor(current.getRow() + 1, current.getCol(), current, target, momentCostFromParent);

                // A diagonal step checks only the diagonal cell, so it can pass between two
                // blocked orthogonal neighbours.
                momentCostFromParent = diagonalCost;
                if (((current.getRow() - 1) >= 0) && ((current.getCol() - 1) >= 0)) // 左上角
                    tryNeighbor(current.getRow() - 1, current.getCol() - 1, current, target, momentCostFromParent);
                if (((current.getRow() - 1) >= 0) && ((current.getCol() + 1) < cols)) // 右上角
                    tryNeighbor(current.getRow() - 1, current.getCol() + 1, current, target, momentCostFromParent);
                if (((current.getRow() + 1) < rows) && ((current.getCol() - 1) >= 0)) // 左下角
                    tryNeighbor(current.getRow() + 1, current.getCol() - 1, current, target, momentCostFromParent);
                if (((current.getRow() + 1) < rows) && ((current.getCol() + 1) < cols)) // 右下角
                    tryNeighbor(current.getRow() + 1, current.getCol() + 1, current, target, momentCostFromParent);

                // The examined node is still at index best here, since tryNeighbor only appends or
                // replaces in place.
                closedList.add(openList.remove(best));// 完成对当前顶点的相邻点的检查 移出openList加入closedList
            } else {
                targetReached = true;
                break;
            }
        }

        if (targetReached) {
            // current holds the target cell and its parent chain reaches src, so both ends are in
            // the path.
            buildPath(path, current); //如果找到终点,设置路径信息
        }
        return path;
    }

    /**
     * 顶点收集
     * @param row: 行
     * @param col: 列
     * @param current: 顶点
     * @param target: 终点
     * @param momentCostFromParent: 到父节点的移动耗损
     * @return: 该相邻顶点不是阻碍且不在closed表中时返回true，否则返回false
     */
    private boolean tryNeighbor(int row, int col, PathNode current, PathNode target, int momentCostFromParent) {
        // Each call creates a new node with current as its parent; it is kept only if added to a
        // list.
        PathNode pathNode = new PathNode(row, col, current);
        boolean accepted = false;

        // A value of 1 blocks the cell; any other value is passable.
        if (grid[row][col] == 1) {
            // 1:阻碍，不考虑该相邻顶点（且把阻碍顶点放入封闭集合）
            closedList.add(pathNode);
        } else {
            if (indexOf(closedList, row, col) == -1) { // 该相邻顶点不在closed表中
                int openIndex = indexOf(openList, row, col);
                if (openIndex < 0) { // 该相邻顶点不在open表中
                    pathNode.setParent(current);
                    initNode(pathNode, target, momentCostFromParent);
                    openList.add(pathNode);
                } else { // 该相邻顶点位于open表中
                    // The open node is replaced only if reaching it through current is strictly
                    // cheaper; at equal cost the old parent stays.
                    if ((current.getCost() + momentCostFromParent) < openList.get(openIndex).getCost()) {
                        // 如果得到更短的路径则替换
                        pathNode.setParent(current);
                        setG(pathNode, target, momentCostFromParent);
                        updateF(pathNode);
                        // Replacing at the same index keeps the node's place in the open list
                        // order.
                        openList.set(openIndex, pathNode);
                    }
                }
                accepted = true;
            }
        }
        return accepted;
    }

    /**
     * 预设源点和终点,并调用search方法进行搜索
     * @param startRow: 源点行
     * @param startCol: 源点列
     * @param endRow: 终点行
     * @param endCol: 终点列
     * @return: 返回node数组，找不到路径时返回null
     */
    public List<PathNode> findPath(int startRow, int startCol, int endRow, int endCol) {

        // Out-of-range endpoints return null before grid is indexed, so no
        // ArrayIndexOutOfBoundsException is raised.
        if (startRow < 0 || startRow >= rows || endRow < 0 || endRow >= rows || startCol < 0 || startCol >= cols || endCol < 0 || endCol >= cols) {
            return null;
        }
        // A blocked start or end cell cannot be on a path, so null is returned without searching.
        if (grid[startRow][startCol] == 1 || grid[endRow][endCol] == 1) {
            return null;
        }

        PathNode src = new PathNode(startRow, startCol, null);
        PathNode target = new PathNode(endRow, endCol, null);

        // Each search starts from empty lists. The start node enters with g 0, the default for an
        // unset cost.
        openList.clear();
        closedList.clear();
        openList.add(src);
        List<PathNode> list = search(src, target);

        // null covers every failure, so callers never receive an empty list. When start equals
        // end, the list holds just that one cell.
        if ((list == null) || (list.size() == 0)) {
            return null;
        } else {
            return list;
        }
    }
}
