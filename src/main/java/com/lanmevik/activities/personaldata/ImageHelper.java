/*
 * Lazily created singleton that launches the system crop activity on an image. It returns the path
 * of the file the cropped JPEG is asked to be written to.
 */
package com.lanmevik.activities.personaldata;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanmevik.utils.FileHelper;

import java.io.File;

/**
 * 图片裁剪
 */
public class ImageHelper {

    private static ImageHelper instance = null;

    public static ImageHelper getInstance() {
        if (instance == null) {
            instance = new ImageHelper();
        }
        return instance;
    }

    public String cropImage(Activity activity, Uri source, int width, int height, int requestCode) {
        // The name carries the current time in milliseconds, so crops started at different moments
        // get different files.
        File output = FileHelper.getFile("photo", "crop_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        // Aspect and output size both use width and height. For example, 200 and 200 request a 200
        // x 200 square.
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        // No bitmap is returned in the result intent; the crop is written to the EXTRA_OUTPUT file
        // instead.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
        // The path is returned as soon as the crop starts. The file is only filled once the crop
        // activity finishes, so callers keep the path until onActivityResult delivers requestCode.
        return output.getPath();
    }
}
