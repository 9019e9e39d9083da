/*
 * Opens driving directions from the current position to a chosen destination, either in an
 * installed map app or in a browser. getNavigateItems builds the menu: each NavigateType with a
 * package is offered only when PackageManager finds that package, and the web entry is always
 * added last. navigate copies the given start point and city into the static currentLocation, then
 * dispatch picks one open method by type. Every open method reads that static field, so navigate
 * must run first. Each open method builds a URI that carries both points in its query and fires an
 * ACTION_VIEW intent.
 */
package com.lanmevik.utils.navigate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.location.LocationInfo;

import java.util.ArrayList;

/**
 * 调用第三方地图应用进行导航
 */
public class GWNavigateUtil {

    /**
     * 导航app类型
     */
    public enum NavigateType {
        NavigateType_GaoDe("com.autonavi.minimap"),
        NavigateType_BaiDu("com.baidu.BaiduMap"),
        NavigateType_Tencent("com.tencent.map"),
        /**
         * Its package name is empty, so the installed-app loop in getNavigateItems skips this
         * constant and adds it by hand instead; its intent names no target package.
         */
        NavigateType_BaiDuWeb("")

        ;

        private String packageName = "";

        private NavigateType(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return this.packageName;
        }
    }

    /**
     * 终点对象
     */
    public static class Destination {
        public String name;
        public double latitude = 0;
        public double longitude = 0;
    }

    /**
     * 导航菜单项
     */
    public class NavigateItem {
        /**
         * The class is an inner, non-static class, so an instance needs an enclosing
         * GWNavigateUtil. getNavigateItems fills type, which is later passed to navigate, and
         * name, which is the app's label.
         */
        public NavigateType type;
        public String name;
    }

    // 起点(当前位置)
    public static LocationInfo currentLocation;
    private Context context;

    /**
     * 构造函数
     * @param context
     */
    public GWNavigateUtil(Context context) {
        this.context = context;
    }

    /**
     * 根据包名获取应用程序名称
     */
    private String getAppName(String packageName) {
        // Returns null when the package isn't installed: getPackageInfo then throws
        // NameNotFoundException, the catch swallows it, and appName stays null.
        String appName = null;
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            if (info != null) {
                appName = info.applicationInfo.loadLabel(manager).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 调用app进行导航
     * @param type 导航类型
     * @param destination 终点
     */
    private void dispatch (NavigateType type, Destination destination)
    {
        // A null type throws NullPointerException at this switch, before any intent is built.
        switch (type)
        {
            // 跳转高德地图
            case NavigateType_GaoDe:
                openGaoDe(destination);
                break;
            // 跳转百度地图
            case NavigateType_BaiDu:
                openBaiduMap(destination);
                break;
            // 跳转腾讯地图
            case NavigateType_Tencent:
                openTencentMap(destination);
                break;
            // 跳转百度地图Web版
            case NavigateType_BaiDuWeb:
                openBaiduWeb(destination);
                break;
            default:
                break;
        }
    }

    /**
     * invoke 百度
     * 打开百度地图导航
     */
    private void openBaiduMap(Destination destination) {
        // Coordinates go in exactly as given, with no conversion, as latitude,longitude after a
        // pipe in both the origin and destination parameters; the origin carries a fixed label.
        String origin = "|latlng:" + currentLocation.latitude + "," + currentLocation.longitude;
        String name = "&destination=name:" + destination.name;
        String latlng = "|latlng:" + destination.latitude + "," + destination.longitude;
        Uri mapUri = Uri.parse("bdapp://map/direction?"
                + "origin=name:" + "我的位置" + origin
                + name + latlng
                + "&mode=driving" + "&src=" + "AppFootball");
        Intent intent = new Intent(Intent.ACTION_VIEW, mapUri);
        // setPackage limits resolution to that one app. If the app isn't installed, startActivity
        // throws ActivityNotFoundException to the caller, so offer only types returned by
        // getNavigateItems.
        intent.setPackage("com.baidu.BaiduMap");
        context.startActivity(intent);
    }

    /**
     * invoke 高德
     * 打开高德地图导航，起点和终点先转换坐标系
     */
    private void openGaoDe(Destination destination) {
        Destination origin = new Destination();
        origin.name = "我的位置";
        origin.latitude = currentLocation.latitude;
        origin.longitude = currentLocation.longitude;
        // Converts copies in place, so the caller's destination object keeps its coordinates.
        Destination target = new Destination();
        target.latitude = destination.latitude;
        target.longitude = destination.longitude;
        // Start and end get the same conversion, so both points in the query share one coordinate
        // system.
        convertCoordinates(origin);
        convertCoordinates(target);
        String slat = "&slat=" + origin.latitude;
        String slon = "&slon=" + origin.longitude;
        String sname = "&sname=" + origin.name;
        String dlat = "&dlat=" + target.latitude;
        String dlon = "&dlon=" + target.longitude;
        // target was built without a name, so dname reads it from the caller's destination.
        String dname = "&dname=" + destination.name;
        Uri mapUri = Uri.parse("androidamap://route?" + "sourceApplication=AppFootball"
                + slat + slon + sname + dlat + dlon  + dname + "&dev=0" + "&m=0" + "&t=2");
        Intent intent = new Intent(Intent.ACTION_VIEW, mapUri);
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    /**
     * invoke 腾讯
     * 腾讯地图
     */
    private void openTencentMap(Destination destination) {
        Destination origin = new Destination();
        origin.name = "我的位置";
        origin.latitude = currentLocation.latitude;
        origin.longitude = currentLocation.longitude;
        Destination target = new Destination();
        target.latitude = destination.latitude;
        target.longitude = destination.longitude;
        convertCoordinates(origin);
        convertCoordinates(target);
        String from = "&from=" + origin.name;
        // Coordinates are written latitude first, then longitude, after the same conversion
        // openGaoDe uses.
        String frompoint = "&fromcoord=" + origin.latitude + "," + origin.longitude;
        String to = "&to=" + destination.name;
        String topoint = "&tocoord=" + target.latitude + "," + target.longitude;
        Uri mapUri = Uri.parse("sosomap://map/routeplan?"
                + "type=drive" + from + frompoint + to  + topoint + "&referer=AppFootball");
        Intent intent = new Intent(Intent.ACTION_VIEW, mapUri);
        intent.setPackage("com.tencent.map");
        context.startActivity(intent);
    }

    /**
     * invoke 百度Web版
     * 浏览器打开百度地图 (导航路线规划)
     */
    private void openBaiduWeb(Destination destination) {
        // There is no conversion here; the query declares coord_type=bd09ll and sends
        // currentLocation.city, which is the currentCity passed to navigate, as region.
        String startpoint = "name:我的位置|latlng:"+currentLocation.latitude+","+currentLocation.longitude;
        String toppoint = "name:"+ destination.name +"|latlng:"+destination.latitude+","+destination.longitude;
        Uri uri = Uri.parse("http://api.map.baidu.com/direction?origin=" + startpoint
                + "&destination=" + toppoint
                + "&region=" + currentLocation.city
                + "&mode=driving&output=html&coord_type=bd09ll"
                + "&src=AppFootball");
        // There is no setPackage, so any app that handles http ACTION_VIEW can open this URI; that
        // is why this entry needs no installed-app check.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(0);
        context.startActivity(intent);
    }

    /**
     * 百度坐标(BD-09)转换为火星坐标(GCJ-02)
     * @param destination
     */
    private void convertCoordinates(Destination destination) {
        // Subtracts fixed offsets, turns the shifted point into polar form (radius z, angle
        // theta), nudges the radius by a sine term of latitude and the angle by a cosine term of
        // longitude, then converts back. It overwrites the fields of the object passed in.
        double x = destination.longitude - 0.0065;
        double y = destination.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * 52.35987755982988);
        destination.longitude = z * Math.cos(theta);
        destination.latitude = z * Math.sin(theta);
    }

    /**
     * 获取所有的导航菜单
     * @return 所有的导航菜单
     */
    public ArrayList<NavigateItem> getNavigateItems() {
        ArrayList<NavigateItem> items = new ArrayList<>();
        // values() walks the constants in declaration order, so installed apps appear in that
        // order.
        for (NavigateType type : NavigateType.values()) {
            if (!type.equals(NavigateType.NavigateType_BaiDuWeb)) { // 排除百度web版
                String appName = getAppName(type.getPackageName());
                // A type is dropped when its label is null (package missing) or empty.
                if ((appName != null) && (!appName.isEmpty())) {
                    NavigateItem item = new NavigateItem();
                    item.type = type;
                    item.name = appName;
                    items.add(item);
                }
            }
        }
        // 添加百度地图Web版
        NavigateItem item = new NavigateItem();
        // This item is added unconditionally, so the list holds at least this one item even when
        // no map app is installed.
        item.type = NavigateType.NavigateType_BaiDuWeb;
        item.name = "百度地图Web版";
        items.add(item);
        return items;
    }

    /**
     * 开始导航
     */
    public void navigate(NavigateType navigateType, Destination currentLocation, Destination destination, String currentCity) {
        // The parameter currentLocation shadows the static field, hence the class-qualified name.
        // Each call replaces any earlier LocationInfo with a fresh one.
        GWNavigateUtil.currentLocation = new LocationInfo();
        GWNavigateUtil.currentLocation.latitude = currentLocation.latitude;
        GWNavigateUtil.currentLocation.longitude = currentLocation.longitude;
        GWNavigateUtil.currentLocation.city = currentCity;
        dispatch(navigateType, destination);
    }

}
