/*
 * Returns the absolute path of a "video" folder inside the app's own files area, creating the
 * folder when it is missing.
 */
package com.lorbemex.location.util;

import com.lorbemex.location.MyApplication;

import java.io.File;

public class PathUtil {

    /**
     * The directory that recorded videos go to, under the app's external files directory, or its
     * internal one when there is no external storage. Made on first use.
     */
    public static String getFileCacheDir() {
        File root = MyApplication.appContext.getExternalFilesDir(null);
        if (root == null) {
            root = MyApplication.appContext.getFilesDir();
        }
        File dir = new File(root, "video");
        // Every call checks again, so a folder deleted in the meantime is created anew.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
