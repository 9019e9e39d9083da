/*
 * Uploads an image to the server. The picture at a local path is decoded, written to a JPEG temp
 * file at the given quality, and posted with its use type as multipart form data to the upload
 * URL. Results go to the caller's xUtils callback. A decode or write failure reaches onFailure
 * before any request is sent. parseResult turns the reply text into JSON only when its status is
 * 0.
 */
package com.lanmevik.network.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanmevik.network.UrlConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件上传
 */
public class GWUploadFile {

    /** 上传用途 */
    public enum UploadUseType {
        /** 头像 */
        UploadUseTypeHeadPhoto
    }

    private static GWUploadFile instance = null;

    public static GWUploadFile getInstance() {
        if (instance == null) {
            instance = new GWUploadFile();
        }
        return instance;
    }

    /**
     * quality is the JPEG quality, 0 to 100, passed to Bitmap.compress.
     */
    public void upload(String path, UploadUseType type, int quality, RequestCallBack<String> callBack) {
        File jpeg;
        try {
            jpeg = compress(path, quality);
        } catch (IOException e) {
            // Wrapping the IOException gives the callback the same failure path as a network
            // error; the return stops the send.
            callBack.onFailure(new HttpException(e.toString(), e), e.toString());
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("file", jpeg);
        // name() sends the enum constant's name, for example "UploadUseTypeHeadPhoto".
        params.addBodyParameter("use_type", type.name());
        // Each call uses a new HttpUtils. send works asynchronously and reports to callBack.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, UrlConfig.getUploadUrl(), params, callBack);
    }

    /**
     * The reply as JSON when it is JSON with status 0, else null.
     */
    public JSONObject parseResult(String result) {
        if (result == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(result);
            // A missing status counts as -1, so only an explicit 0 returns the object.
            return json.optInt("status", -1) == 0 ? json : null;
        } catch (JSONException e) {
            return null;
        }
    }

    private File compress(String path, int quality) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // decodeFile returns null for missing or non-image files; throwing here routes that into
        // upload's failure path.
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        File jpeg = File.createTempFile("upload", ".jpg");
        FileOutputStream out = new FileOutputStream(jpeg);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            // Closes the stream and frees the bitmap even if compress throws. The temp file itself
            // is left in place for the upload.
            out.close();
            bitmap.recycle();
        }
        return jpeg;
    }
}
