// Stand-in for SwipeMenuListView's SwipeMenuItem (com.baoyz.swipemenulistview).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: background, width in pixels, title, title size in sp and title colour.
 */
public class SwipeMenuItem {

    private Drawable background;
    private int width;
    private String title;
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
    }

    /** Sets the background. */
    public void setBackground(Drawable background) {
        this.background = background;
    }

    /** Sets the width in pixels. */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Sets the title size in sp. */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    /** Sets the title colour. */
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public Drawable getBackground() {
        return background;
    }

    public int getWidth() {
        return width;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
