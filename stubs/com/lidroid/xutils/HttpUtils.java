// Stand-in for xUtils 2 (com.lidroid.xutils) HttpUtils: real HTTP through HttpURLConnection on worker
// threads, callbacks on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.GZIPInputStream;

/**
 * Runs requests on a small pool of worker threads and calls the RequestCallBack on the main looper:
 * onStart, onLoading, then onSuccess or onFailure. A download that fails on I/O is tried again up
 * to the retry count; a POST is not repeated, as the server may already have done it.
 */
public class HttpUtils {

    private static final int TIMEOUT = 15 * 1000;
    private static final long LOADING_RATE_NANOS = 300L * 1000 * 1000;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils");
            t.setDaemon(true);
            return t;
        }
    });

    private int retryCount = 3;

    public HttpUtils configRequestRetryCount(int count) {
        this.retryCount = count;
        return this;
    }

    /**
     * GETs url into the file target. With autoResume an existing partial file is continued with a
     * Range request (a 200 reply rewrites it). autoRename is accepted, but the file keeps the
     * target name. onSuccess gets the file.
     */
    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
                                      boolean autoRename, RequestCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<File>(callBack);
        final Handler main = new Handler(Looper.getMainLooper());
        postStart(main, handler);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                IOException lastError = null;
                for (int attempt = 0; attempt <= retryCount && !handler.isCancelled(); attempt++) {
                    try {
                        File file = fetchFile(url, new File(target), autoResume, handler, main);
                        if (file != null) {
                            postSuccess(main, handler, file);
                        }
                        return;
                    } catch (HttpException e) {
                        postFailure(main, handler, e);
                        return;
                    } catch (IOException e) {
                        lastError = e;
                    }
                }
                if (lastError != null) {
                    postFailure(main, handler, new HttpException(lastError.toString(), lastError));
                }
            }
        });
        return handler;
    }

    /**
     * POSTs a request and hands the reply body text to onSuccess as ResponseInfo.result. The body
     * is the params' body entity if set; else multipart form data when a file field was added;
     * else URL-encoded form fields. The params' headers go last, so they win over the body's own
     * content type. A reply status of 300 or more goes to onFailure.
     */
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, final String url,
                                   final RequestParams params, RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>(callBack);
        final Handler main = new Handler(Looper.getMainLooper());
        postStart(main, handler);
        EXECUTOR.execute(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                try {
                    postSuccess(main, handler, (T) fetchText(url, params));
                } catch (HttpException e) {
                    postFailure(main, handler, e);
                } catch (IOException e) {
                    postFailure(main, handler, new HttpException(e.toString(), e));
                }
            }
        });
        return handler;
    }

    /** Returns the written file, or null when cancelled part way. */
    private static File fetchFile(String url, File file, boolean autoResume, HttpHandler<File> handler,
                                  Handler main) throws IOException, HttpException {
        long existing = (autoResume && file.isFile()) ? file.length() : 0;
        HttpURLConnection conn = open(url);
        try {
            if (existing > 0) {
                conn.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = conn.getResponseCode();
            if (code == 416 && existing > 0) {
                // The file already holds the whole reply.
                return file;
            }
            if (code >= 300) {
                throw new HttpException(code + " " + conn.getResponseMessage(), null);
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            long done = append ? existing : 0;
            long length = conn.getContentLengthLong();
            long total = length < 0 ? -1 : done + length;

            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                long lastReport = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (handler.isCancelled()) {
                        return null;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.nanoTime();
                    if (now - lastReport >= LOADING_RATE_NANOS) {
                        lastReport = now;
                        postLoading(main, handler, total, done);
                    }
                }
                out.flush();
            } finally {
                out.close();
                in.close();
            }
            postLoading(main, handler, total < 0 ? done : total, done);
            return file;
        } finally {
            conn.disconnect();
        }
    }

    private static String fetchText(String url, RequestParams params) throws IOException, HttpException {
        HttpURLConnection conn = open(url);
        try {
            // The method argument of send is ignored, so every request goes out as a POST in this
            // stub, unlike xUtils, which sends the HTTP method it is given.
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            String contentType = writeBody(params, bytes);
            if (contentType != null) {
                conn.setRequestProperty("Content-Type", contentType);
            }
            for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = bytes.toByteArray();
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }

            int code = conn.getResponseCode();
            if (code >= 300) {
                throw new HttpException(code + " " + conn.getResponseMessage(), null);
            }
            return readText(conn.getInputStream(), conn.getContentEncoding(), conn.getContentType());
        } finally {
            conn.disconnect();
        }
    }

    /** Writes the POST body and returns its content type (null when the body is empty). */
    private static String writeBody(RequestParams params, ByteArrayOutputStream out) throws IOException {
        HttpEntity entity = params.getBodyEntity();
        if (entity != null) {
            entity.writeTo(out);
            return entity.getContentType() == null ? null : entity.getContentType().getValue();
        }
        if (!params.getFileParams().isEmpty()) {
            String boundary = "----HttpUtilsBoundary" + System.nanoTime();
            for (Map.Entry<String, String> field : params.getBodyParams().entrySet()) {
                writeAscii(out, "--" + boundary + "\r\n");
                out.write(("Content-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n").getBytes("UTF-8"));
                writeAscii(out, "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
                out.write(nonNull(field.getValue()).getBytes("UTF-8"));
                writeAscii(out, "\r\n");
            }
            for (Map.Entry<String, File> field : params.getFileParams().entrySet()) {
                File file = field.getValue();
                writeAscii(out, "--" + boundary + "\r\n");
                out.write(("Content-Disposition: form-data; name=\"" + field.getKey() + "\"; filename=\""
                        + file.getName() + "\"\r\n").getBytes("UTF-8"));
                writeAscii(out, "Content-Type: application/octet-stream\r\n\r\n");
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                writeAscii(out, "\r\n");
            }
            writeAscii(out, "--" + boundary + "--\r\n");
            return "multipart/form-data; boundary=" + boundary;
        }
        if (!params.getBodyParams().isEmpty()) {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> field : params.getBodyParams().entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(nonNull(field.getValue()), "UTF-8"));
            }
            writeAscii(out, form.toString());
            return "application/x-www-form-urlencoded; charset=UTF-8";
        }
        return null;
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    /** Reads the reply as text, unzipping a gzip reply, in the charset the content type names (UTF-8 if none). */
    private static String readText(InputStream in, String contentEncoding, String contentType) throws IOException {
        try {
            InputStream source = "gzip".equalsIgnoreCase(contentEncoding) ? new GZIPInputStream(in) : in;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(source, bytes);
            String charset = "UTF-8";
            if (contentType != null) {
                for (String part : contentType.split(";")) {
                    part = part.trim();
                    if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                        charset = part.substring(8).replace("\"", "").trim();
                    }
                }
            }
            return bytes.toString(charset);
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static void writeAscii(OutputStream out, String text) throws IOException {
        out.write(text.getBytes("US-ASCII"));
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /** Calls the handler's current callback on the main looper unless it was cancelled or dropped. */
    private abstract static class Delivery<T> implements Runnable {
        private final HttpHandler<T> handler;

        Delivery(HttpHandler<T> handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            RequestCallBack<T> callBack = handler.getRequestCallBack();
            if (!handler.isCancelled() && callBack != null) {
                deliver(callBack);
            }
        }

        abstract void deliver(RequestCallBack<T> callBack);
    }

    private static <T> void postStart(Handler main, HttpHandler<T> handler) {
        main.post(new Delivery<T>(handler) {
            @Override
            void deliver(RequestCallBack<T> callBack) {
                callBack.onStart();
            }
        });
    }

    private static <T> void postLoading(Handler main, HttpHandler<T> handler, final long total, final long current) {
        main.post(new Delivery<T>(handler) {
            @Override
            void deliver(RequestCallBack<T> callBack) {
                callBack.onLoading(total, current, false);
            }
        });
    }

    private static <T> void postSuccess(Handler main, HttpHandler<T> handler, final T result) {
        main.post(new Delivery<T>(handler) {
            @Override
            void deliver(RequestCallBack<T> callBack) {
                callBack.onSuccess(new ResponseInfo<T>(result));
            }
        });
    }

    private static <T> void postFailure(Handler main, HttpHandler<T> handler, final HttpException error) {
        main.post(new Delivery<T>(handler) {
            @Override
            void deliver(RequestCallBack<T> callBack) {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
