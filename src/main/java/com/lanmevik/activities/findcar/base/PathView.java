/*
 * Draws a navigation route onto an offscreen ARGB bitmap and shows it by copying that bitmap in
 * onDraw. setSize must run first, because it allocates the bitmap, its canvas and the paint that
 * drawPath uses. drawPath turns grid cells into pixel centres, joins them with red lines, stamps
 * start and end markers, then invalidates the view.
 */
package com.lanmevik.activities.findcar.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.lanmevik.activities.findcar.pathfinding.PathNode;
import com.lanmevik.easyparking.R;
import com.lanmevik.utils.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 车位导航网格中的路径绘制类
 */
public class PathView extends View {

    /**
     * Backing store of canvas; whatever is drawn stays until the next drawPath erases it.
     */
    private Bitmap bitmap;      // 位图
    private Canvas canvas;      // 画布
    private Paint paint;        // 画笔

    private int viewWidth = 0;
    private int viewHeight = 0;

    // 记录上一次到达位置
    private int lastX = 0;
    /**
     * After drawPath these hold the end cell's centre, which positions the end marker.
     */
    private int lastY = 0;


    public PathView(Context context) {
        super(context);
    }

    // 缩放图片
    protected Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {

        int realWidth = bitmap.getWidth();
        int realHeight = bitmap.getHeight();

        Matrix matrix = new Matrix();
        // Scale factors are target size over real size; with density 2, a 24-pixel marker gives 48
        // / 24 = 2.
        float scaleWidth = width / realWidth;
        float scaleHeight = height / realHeight;
        if (scaleWidth == 1 && scaleHeight == 1) {
            return bitmap;
        }
        matrix.setScale(scaleWidth, scaleHeight);

        Bitmap dstBitmap = Bitmap.createBitmap(bitmap, 0, 0, realWidth, realHeight, matrix, true);
        // The source is recycled once a scaled copy exists, so callers must use only the returned
        // bitmap; at scale 1 the source itself is returned and stays usable.
        bitmap.recycle();
        return dstBitmap;
    }

    // 设置视图尺寸
    public void setSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;

        // 画笔
        this.paint = new Paint(Paint.DITHER_FLAG);
        // 画布
        this.bitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas();
        this.canvas.setBitmap(bitmap);

        // 设置画笔
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
    }

    // 绘制关键点位
    protected void drawMarker(int resId, int nX, int nY) {
        // The marker image is decoded again from the raw resource on every call.
        InputStream inputStream = this.getResources().openRawResource(resId);
        Bitmap tBitmap = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The marker is scaled by AppConfig.density and centred on (nX, nY) by subtracting half of
        // its scaled size.
        float nWidth = tBitmap.getWidth() * AppConfig.density;
        float nHeight = tBitmap.getHeight() * AppConfig.density;
        tBitmap = this.scaleBitmap(tBitmap, nWidth, nHeight);
        paint.setAntiAlias(true);
        canvas.drawBitmap(tBitmap, (int) (nX - nWidth / 2), (int) (nY - nHeight / 2), paint);
    }

    // 绘制路径图
    public void drawPath(List<PathNode> list, int cellWidth, int cellHeight) {
        // list must hold at least one node. The previous route is wiped first.
        bitmap.eraseColor(Color.TRANSPARENT);
        PathNode pathNode0 = list.get(0);
        // Cell centre is col*cellWidth + cellWidth/2; with cellWidth 40, column 3 maps to x = 140.
        int startX = pathNode0.getCol() * cellWidth + cellWidth / 2;
        int startY = pathNode0.getRow() * cellHeight + cellHeight / 2;
        this.lastX = startX;
        this.lastY = startY;

        // 1 设置画笔
        paint.setStrokeWidth(5);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);

        // 2 绘制线
        int size = list.size();
        for (int i = 1; i < size; i++) {
            PathNode pathNode = list.get(i);
            int x = pathNode.getCol() * cellWidth + cellWidth / 2;
            int y = pathNode.getRow() * cellHeight + cellHeight / 2;
            canvas.drawLine(lastX, lastY, x, y, paint);
            lastX = x;
            lastY = y;
        }
        // Both markers sit a quarter cell left of and below the centres of the first and last
        // cells.
        drawMarker(R.drawable.target_point_1, startX - cellWidth / 4, startY + cellHeight / 4);
        drawMarker(R.drawable.target_point_2, lastX - cellWidth / 4, lastY + cellHeight / 4);
        // 重绘，使新路线显示出来
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Copies the offscreen route bitmap, so it needs setSize to have run before the first
        // draw.
        canvas.drawBitmap(bitmap, 0, 0, null);
    }
}
