/*
 * Shows a parking map that can be dragged with one finger and draws a route over it. An inner
 * container holds a background map image and a route layer. setGrid builds the PathFinder from a
 * cell grid and creates the route layer, while setMapBitmap creates the map image on first use.
 * drawRoute turns two cell codes into grid positions, asks PathFinder for a path and passes the
 * cells to PathView with the cell size. Touch moves shift the map and the route layer by the same
 * margins, clamped so the map covers the view; drawRoute needs setGrid first, and dragging needs
 * both setup calls.
 */
package com.lanmevik.activities.findcar.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.lanmevik.activities.findcar.pathfinding.PathFinder;
import com.lanmevik.activities.findcar.pathfinding.PathNode;
import com.lanmevik.base.GWImageView;
import com.lanmevik.utils.NumberParser;
import com.lanmevik.utils.ToastUtils;

import java.util.List;

/**
 * 车位导航的FrameLayout层
 */
public class GWDragFrameLayout extends FrameLayout {

    private Context context=null;
    private FrameLayout pathContainer=null;     // 容纳层
    private GWImageView mapImage=null;          // 背景地图
    private PathView pathView=null;             // 路径画布
    private PathFinder pathFinder=null;         // 最短路径查找

    /**
     * Size of this layout, filled once after the first layout pass; until then both stay 0, and
     * the drag clamping uses the full map size as its range.
     */
    private int viewWidth=0;                    // 容器宽度尺寸
    private int viewHeight=0;                   // 容器高度尺寸

    /**
     * Raw screen coordinates of the last handled touch, so each move applies only the change since
     * the previous event.
     */
    private int lastTouchX=0;				    // 上一次触屏x坐标
    private int lastTouchY=0;                   // 上一次触屏y坐标

    private int cellWidth=0;                    // 网格格子宽度
    private int cellHeight=0;                   // 网格格子高度

    private int mapWidth=0;                     // 地图宽度
    private int mapHeight=0;                    // 地图高度

    public GWDragFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public GWDragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GWDragFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        this.context=context;

        // 1 绘图容纳层
        pathContainer=new FrameLayout(context);
        this.addView(pathContainer,new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // 组件完成绘制初始化
        // 监测容纳层尺寸绘制完成
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the size is captured once and
                // later resizes do not update viewWidth or viewHeight.
                GWDragFrameLayout.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                viewHeight=GWDragFrameLayout.this.getHeight();
                viewWidth=GWDragFrameLayout.this.getWidth();
            }
        });
    }

    /**
     *　设置线路查找阵列
     * @param width: 路线图层宽度
     * @param height: 路线图层高度
     * @param cellWidth: 网格像素宽度
     * @param cellHeight: 网格像素高度
     * @param valueGrid: 网格取值
     */
    public void setGrid(int width,int height,int cellWidth,int cellHeight,int[][] valueGrid){
        this.cellWidth=cellWidth;
        this.cellHeight=cellHeight;
        int rows=valueGrid.length;
        // cols is read from row 0, so an empty valueGrid throws here, and PathFinder bounds every
        // row by the first row's length.
        int cols=valueGrid[0].length;
        pathFinder=new PathFinder(valueGrid,rows, cols);

        // 创建路线图层
        pathView=new PathView(context);
        pathView.setSize(width, height);
        LayoutParams params=new LayoutParams(width, height);
        pathContainer.addView(pathView, params);
        // The container takes the route layer's pixel size, so the whole route bitmap fits inside
        // it.
        pathContainer.setLayoutParams(params);
    }

    /**
     * 设置地图位图资源和显示尺寸
     * @param bitmap 地图位图
     * @param mapWidth 地图显示宽度
     * @param mapHeight 地图显示高度
     */
    public void setMapBitmap(Bitmap bitmap,int mapWidth,int mapHeight){
        // 1 背景层
        if(mapImage==null){
            // The map view is created and added only on the first call; later calls just resize it
            // and swap in the new bitmap.
            mapImage=new GWImageView(context);
            mapImage.setEnabled(false);
            LayoutParams params=new LayoutParams(mapWidth, mapHeight);
            params.gravity= Gravity.TOP;
            params.gravity|=Gravity.LEFT;
            pathContainer.addView(mapImage, params);
            pathContainer.setLayoutParams(params);
        }

        // 2 设置背景大小
        this.mapWidth=mapWidth;
        this.mapHeight=mapHeight;
        mapImage.setSize(mapWidth, mapHeight);
        mapImage.setBitmapSource(bitmap);
    }

    /**
     * 绘制路线
     * @param startCode: 起始点坐标 如 2b-2
     * @param endCode:　 终点坐标  如　2-2f
     */
    public void drawRoute(String startCode,String endCode){
        if(this.pathFinder!=null){
            // Codes are column-dash-row with both parts read with radix 16, so "2b-2" names column
            // 2b and row 2; a code without "-" throws ArrayIndexOutOfBoundsException at the index
            // 1 access.
            String startArr[]=startCode.split("-");
            String endArr[]=endCode.split("-");

            // 1 获取起始点网格坐标位置
            final int CODE_RADIX=16;
            int startRow=NumberParser.parseIntRadix(startArr[1], CODE_RADIX);
            int startCol=NumberParser.parseIntRadix(startArr[0], CODE_RADIX);

            int endRow=NumberParser.parseIntRadix(endArr[1], CODE_RADIX);
            int endCol=NumberParser.parseIntRadix(endArr[0], CODE_RADIX);

            // 2 查找寻路
            List<PathNode> pathList=this.pathFinder.findPath(startRow,startCol,endRow,endCol);

            // 3 绘制路线点
            if(pathList==null) {
                ToastUtils.showToast("没找到！");
            }else{
                if(this.pathView!=null){
                    // findPath's result already starts with the start cell and ends with the end
                    // cell, because its backtrack reaches the start node; after these inserts each
                    // endpoint appears twice, and the repeat only adds zero-length lines.
                    pathList.add(0,  new PathNode(startRow,startCol,null));
                    pathList.add( new PathNode(endRow,endCol,null));
                    this.pathView.drawPath(pathList,this.cellWidth,this.cellHeight);
                }
            }
        }
    }

    // MotionEvent：
    // ACTION_DOWN　专门用来处理按下的动作
    // ACTION_MOVE　专门用来处理移动的动作
    // ACTION_UP  专门用来处理抬起的动作
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastTouchX=(int)ev.getRawX();
                lastTouchY =(int)ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 1 地图拖拽计算
                int dx=(int)ev.getRawX()- lastTouchX;
                int dy=(int)ev.getRawY()- lastTouchY;
                // Nothing to drag until setMapBitmap and setGrid have run (map still downloading
                // or its load failed).
                if(mapImage==null||pathView==null){
                    break;
                }
                // mapImage's own LayoutParams object is changed and then set on both layers, so
                // the map and the route layer share one params object and always sit at the same
                // offset.
                FrameLayout.LayoutParams params=(LayoutParams)mapImage.getLayoutParams();
                int nMarginLeft=params.leftMargin+dx;
                int nMarginTop=params.topMargin+dy;

                // 2 背景区域边际填充
                if(nMarginLeft<= -(mapWidth-viewWidth)){
                    nMarginLeft= -(mapWidth-viewWidth);
                }
                if(nMarginLeft>=0){
                    nMarginLeft=0;
                }

                // Same clamp on the vertical axis, using mapHeight and viewHeight.
                if(nMarginTop<= -(mapHeight-viewHeight)){
                    nMarginTop= -(mapHeight-viewHeight);
                }
                if(nMarginTop>=0){
                    nMarginTop=0;
                }
                params.setMargins(nMarginLeft,nMarginTop,0,0);

                // 3 更新状态值
                this.pathView.setLayoutParams(params);
                this.mapImage.setLayoutParams(params);
                // The last position is stored only after a move is applied; when the early break
                // above is taken, the position from ACTION_DOWN is kept.
                lastTouchX =(int)ev.getRawX();
                lastTouchY =(int)ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        // Every event is consumed here and super is never called, so child views receive no touch
        // events.
        return true;
    }
}
