// Stand-in for xUtils 2 (com.lidroid.xutils) BitmapUtils: loads a bitmap from a file path or an http URL
// on a worker thread and hands it to the load callback on the main looper.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shows images in views. Keeps no memory or disk cache (the caller saves what it wants to keep), so
 * the cache path and memory share are accepted and not used. When a view is given a new image
 * before the last one arrived, only the newest is shown.
 */
public class BitmapUtils {

    private static final int TIMEOUT = 15 * 1000;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "BitmapUtils");
            t.setDaemon(true);
            return t;
        }
    });

    /** The latest display request of each view; touched on the main thread only. */
    private final Map<View, Object> latestRequest = new WeakHashMap<View, Object>();

    public BitmapUtils(Context context, String diskCachePath, float memoryCachePercent) {
    }

    /**
     * Sets the loading drawable through callBack.setDrawable, then loads uri (an http(s) URL, else
     * a file path) and calls onLoadCompleted, or onLoadFailed with the config's failed drawable.
     * Call on the main thread.
     */
    public <T extends View> void display(final T container, final String uri, final BitmapDisplayConfig config,
                                         final BitmapLoadCallBack<T> callBack) {
        final Object request = new Object();
        latestRequest.put(container, request);
        if (TextUtils.isEmpty(uri)) {
            callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
            return;
        }
        callBack.setDrawable(container, config.getLoadingDrawable());

        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri, config);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (latestRequest.get(container) != request) {
                            return;
                        }
                        latestRequest.remove(container);
                        if (bitmap != null) {
                            callBack.onLoadCompleted(container, uri, bitmap, config, BitmapLoadFrom.URI);
                        } else {
                            callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
                        }
                    }
                });
            }
        });
    }

    /** Returns null when the image cannot be read or decoded. */
    private static Bitmap load(String uri, BitmapDisplayConfig config) {
        try {
            byte[] data;
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                data = download(uri);
            } else {
                InputStream in = new FileInputStream(uri);
                try {
                    data = readAll(in);
                } finally {
                    in.close();
                }
            }
            if (data == null) {
                return null;
            }
            return decode(data, config);
        } catch (Exception e) {
            return null;
        }
    }

    /** Decodes in the config's pixel format, halving the size while it stays at least the max size. */
    private static Bitmap decode(byte[] data, BitmapDisplayConfig config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapSize maxSize = config.getBitmapMaxSize();
        if (maxSize != null && maxSize.getWidth() > 0 && maxSize.getHeight() > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= maxSize.getWidth()
                    && options.outHeight / (sample * 2) >= maxSize.getHeight()) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        if (config.getBitmapConfig() != null) {
            options.inPreferredConfig = config.getBitmapConfig();
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static byte[] download(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        try {
            if (conn.getResponseCode() >= 300) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return readAll(in);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
