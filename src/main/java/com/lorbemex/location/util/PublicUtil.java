/*
 * Small package queries made through the application context: the app's label, its package name, a
 * manifest meta-data string, and whether another package is installed.
 */
package com.lorbemex.location.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lorbemex.location.MyApplication;

public class PublicUtil {

    public static String getAppName() {
        PackageManager pm = MyApplication.appContext.getPackageManager();
        return MyApplication.appContext.getApplicationInfo().loadLabel(pm).toString();
    }

    public static String getAppPackage() {
        return MyApplication.appContext.getPackageName();
    }

    /**
     * A meta-data string of the application element of the manifest, or null when it is not there.
     */
    public static String metadata(String key) {
        try {
            ApplicationInfo info = MyApplication.appContext.getPackageManager()
                    .getApplicationInfo(getAppPackage(), PackageManager.GET_META_DATA);
            // Bundle.getString gives null for a key whose value is not a String, such as a numeric
            // meta-data value.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean checkApkExist(String packageName) {
        try {
            MyApplication.appContext.getPackageManager().getApplicationInfo(packageName, 0);
            // getApplicationInfo throws for a package that is not installed, so reaching this line
            // means the package is present.
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
