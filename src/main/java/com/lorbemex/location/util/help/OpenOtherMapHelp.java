/*
 * Checks which of three map apps is installed and opens one of them on a point through its URI
 * scheme, with the intent pinned to that app's package. A null point is first replaced by the
 * cached own coordinates.
 */
package com.lorbemex.location.util.help;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.lorbemex.location.interacter.CacheInteracter;
import com.lorbemex.location.util.PublicUtil;

/**
 * Opens a point in another map app. The point is in Baidu's coordinates (bd09ll); Tencent and
 * Amap take gcj02, so it is converted for them.
 */
public class OpenOtherMapHelp {
    private static final String TENCENT_PACKAGE = "com.tencent.map";
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    private static final String AMAP_PACKAGE = "com.autonavi.minimap";

    public static boolean isTencentAvailable(Context context) {
        return PublicUtil.checkApkExist(TENCENT_PACKAGE);
    }

    public static boolean isBaiduAvailable(Context context) {
        return PublicUtil.checkApkExist(BAIDU_PACKAGE);
    }

    public static boolean isAmapAvailable(Context context) {
        return PublicUtil.checkApkExist(AMAP_PACKAGE);
    }

    public static void openTencentMap(Context context, LatLng latLng, String address) {
        latLng = orCached(context, latLng);
        double[] gcj = bd09ToGcj02(latLng);
        // gcj[0] is the latitude and gcj[1] the longitude, matching the coord:lat,lng order.
        open(context, TENCENT_PACKAGE, "qqmap://map/marker?marker=coord:" + gcj[0] + "," + gcj[1]
                + ";title:" + address + "&referer=" + PublicUtil.getAppName());
    }

    public static void openBaiduMap(Context context, LatLng latLng) {
        latLng = orCached(context, latLng);
        // No conversion happens here: the point stays bd09ll, as coord_type declares to Baidu
        // Maps, and the title is left empty.
        open(context, BAIDU_PACKAGE, "baidumap://map/marker?location=" + latLng.latitude + "," + latLng.longitude
                + "&title=&coord_type=bd09ll&src=" + PublicUtil.getAppPackage());
    }

    public static void openAmapMap(Context context, LatLng latLng) {
        latLng = orCached(context, latLng);
        double[] gcj = bd09ToGcj02(latLng);
        open(context, AMAP_PACKAGE, "androidamap://viewMap?sourceApplication=" + PublicUtil.getAppName()
                + "&poiname=&lat=" + gcj[0] + "&lon=" + gcj[1] + "&dev=0");
    }

    /**
     * A point not found yet is null; the cached location stands in, as on the street-view and
     * history screens.
     */
    private static LatLng orCached(Context context, LatLng latLng) {
        if (latLng != null) return latLng;
        CacheInteracter cache = new CacheInteracter(context);
        return new LatLng(cache.getLatitude(), cache.getLongitude());
    }

    private static void open(Context context, String packageName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Pinned to one package, the intent fails with ActivityNotFoundException when that app is
        // missing, so callers check the matching is*Available method first.
        intent.setPackage(packageName);
        context.startActivity(intent);
    }

    /**
     * {latitude, longitude} in gcj02.
     */
    private static double[] bd09ToGcj02(LatLng latLng) {
        // Shifts the point, takes its distance and angle from the origin, nudges both by small
        // sine and cosine terms of the shifted coordinates, then turns them back into a pair.
        double x = latLng.longitude - 0.0065;
        double y = latLng.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        // y came from the latitude, so the sine part is the latitude and comes first, as the
        // callers expect.
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
