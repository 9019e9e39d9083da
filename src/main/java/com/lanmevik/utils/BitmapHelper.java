/*
 * Saves a bitmap as a PNG at a file path, and decodes an image from a byte array.
 */
package com.lanmevik.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 位图存取
 */
public class BitmapHelper {

    public static void saveBitmap(Bitmap bitmap, String path) {
        // try-with-resources closes the stream. Write errors are logged, not thrown, so callers
        // get no failure signal.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.logException("保存图片失败", e);
        }
    }

    public static Bitmap decodeBytes(byte[] data) {
        // Returns null when the bytes are not an image.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
