/*
 * Copies a bundled asset into the app's databases folder once, in 8 KB chunks, so it can later be
 * opened by path as SQLite.
 */
package com.lorbemex.location.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsDBHelp {

    /**
     * Copies assets/name to the app's database of that name, unless it is already there.
     */
    public static void copyDB(Context context, String name) {
        File db = context.getDatabasePath(name);
        // An existing file is kept as it is, even if the asset has since changed.
        if (db.exists()) {
            return;
        }
        // FileOutputStream does not create missing parent folders, so the databases folder is made
        // first.
        db.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(name);
             OutputStream out = new FileOutputStream(db)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // Failures are printed and swallowed, and the caller gets no sign of them.
            e.printStackTrace();
        }
    }
}
