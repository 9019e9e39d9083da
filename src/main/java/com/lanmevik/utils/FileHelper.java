/*
 * Resolves a file under the app's storage area and creates the folders it needs.
 */
package com.lanmevik.utils;

import java.io.File;

/**
 * 本地文件路径
 */
public class FileHelper {

    public static File getFile(String baseDir, String relativePath) {
        // External app storage is null when it is unavailable; internal storage is the fallback.
        File root = AppConfig.context.getExternalFilesDir(null);
        if (root == null) {
            root = AppConfig.context.getFilesDir();
        }
        // A URL-like path has each character other than a letter, digit, dot, underscore or dash
        // replaced by "_", which also flattens it into a single file name.
        if (relativePath.contains("://")) {
            relativePath = relativePath.replaceAll("[^A-Za-z0-9._-]", "_");
        }
        File file = new File(new File(root, baseDir), relativePath);
        // A path ending in "/" names a folder itself.
        File folder = relativePath.endsWith("/") ? file : file.getParentFile();
        folder.mkdirs();
        return file;
    }
}
