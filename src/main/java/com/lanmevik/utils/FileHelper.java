package com.lanmevik.utils;

import java.io.File;

/**
 * 本地文件路径
 * Files live under the app's external files folder (or its internal one when there is none). A
 * relative path that is a URL becomes a safe file name; the parent folders are made.
 */
public class FileHelper {

    public static File getFile(String baseDir, String relativePath) {
        File root = AppConfig.context.getExternalFilesDir(null);
        if (root == null) {
            root = AppConfig.context.getFilesDir();
        }
        if (relativePath.contains("://")) {
            relativePath = relativePath.replaceAll("[^A-Za-z0-9._-]", "_");
        }
        File file = new File(new File(root, baseDir), relativePath);
        File folder = relativePath.endsWith("/") ? file : file.getParentFile();
        folder.mkdirs();
        return file;
    }
}
