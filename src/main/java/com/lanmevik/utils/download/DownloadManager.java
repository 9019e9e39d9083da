/*
 * Starts downloads into per-type folders under the app's storage directory and opens ebo content
 * for reading. One HttpUtils, held by a lazily created singleton, runs every download, each with
 * its own DownloadCallback that reports back through the bus event carried in the EventResult.
 * openEboStream prefers a downloaded ebo file and otherwise falls back to the bundled assets.
 */
package com.lanmevik.utils.download;

import android.content.Context;
import android.content.res.AssetManager;

import com.lanmevik.busEvent.BusEventManager;
import com.lanmevik.network.response.EventResult;
import com.lanmevik.utils.FileHelper;
import com.lanmevik.windows.ActivityNavigator;
import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class DownloadManager {
    private static DownloadManager instance = null;
    private HttpUtils httpUtils = null;
    private final String baseDir = "/EsayParking/";

    private DownloadManager() {
        this.httpUtils = new HttpUtils();
    }

    public static DownloadManager getInstance() {
        if (instance == null)
            instance = new DownloadManager();
        return instance;
    }

    /**
     * The caller must close the returned stream; null means neither the file nor the asset could
     * be opened.
     */
    public static InputStream openEboStream(String path) {
        InputStream is = null;
        File file = FileHelper.getFile("/EsayParking/", "/ebo/" + path
                + ".ebo");

        if (file.exists()) {
            try {
                is = new FileInputStream(file);
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                is = null;
            }
        } else {
            // The asset fallback uses path as given, without the ".ebo" suffix that the downloaded
            // file carries.
            Context ctx = ActivityNavigator.getCurrentContext();
            AssetManager assets = ctx.getAssets();
            try {
                is = assets.open(path);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return is;
    }

    public void download(String url, String fileName, String type,
                         EventResult response) {
        // The bus is registered before the download starts, so it is already subscribed when the
        // callback posts the event.
        if ((response != null) && (response.bus != null)) {
            BusEventManager.register(response.bus);
        }
        // Lowercasing first means "ZIP" saves to /zip/name.zip and still matches the callback's
        // "zip" branch.
        type = type.toLowerCase();
        DownloadCallback callBack = new DownloadCallback(response, type);
        File file = FileHelper.getFile("/EsayParking/", "/" + type + "/"
                + fileName + "." + type);
        this.httpUtils.download(url, file.getAbsolutePath(), true, true,
                callBack);
    }
}
