package com.lorbemex.location;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lorbemex.location.http.net.net.UtilInitial;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the application context for static helpers and the list of live activities, which
 * BaseActivity adds to on create and removes from on destroy.
 */
public class MyApplication extends Application {

    public static Context appContext;
    private static List<Activity> activityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        UtilInitial.init(this);
    }

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }
}
