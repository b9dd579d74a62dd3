/*
 * Keeps two doubles in a private SharedPreferences file, each stored as the raw bits of a long
 * because SharedPreferences has no double type. The getters turn those bits back into a double, so
 * a value reads back unchanged.
 */
package com.lorbemex.location.interacter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device's last own coordinates, kept by the location upload. Both read 0 until first set.
 */
public class CacheInteracter {
    private static final String NAME = "location_cache";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";

    private SharedPreferences preferences;

    public CacheInteracter(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public double getLatitude() {
        return Double.longBitsToDouble(preferences.getLong(LATITUDE, 0));
    }

    public void setLatitude(double latitude) {
        // apply changes memory at once and writes to disk in the background. Latitude and
        // longitude are separate edits, so a caller must set both.
        preferences.edit().putLong(LATITUDE, Double.doubleToRawLongBits(latitude)).apply();
    }

    public double getLongitude() {
        return Double.longBitsToDouble(preferences.getLong(LONGITUDE, 0));
    }

    public void setLongitude(double longitude) {
        preferences.edit().putLong(LONGITUDE, Double.doubleToRawLongBits(longitude)).apply();
    }
}
