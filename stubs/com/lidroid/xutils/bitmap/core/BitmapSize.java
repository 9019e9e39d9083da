// Stand-in for xUtils 2 (com.lidroid.xutils) BitmapSize: the largest size BitmapUtils decodes a bitmap at.
package com.lidroid.xutils.bitmap.core;

/**
 * A width and height in pixels; 0 or less means no limit on that side.
 */
public class BitmapSize {

    private final int width;
    private final int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
