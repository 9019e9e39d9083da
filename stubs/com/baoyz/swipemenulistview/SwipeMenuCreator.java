// Stand-in for SwipeMenuListView's SwipeMenuCreator (com.baoyz.swipemenulistview).
package com.baoyz.swipemenulistview;

/**
 * Fills the menu a SwipeMenuListView shows for a swiped row.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
