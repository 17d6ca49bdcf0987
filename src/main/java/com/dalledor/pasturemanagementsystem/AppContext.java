/*
 * Initialises process-wide state when the application starts: mContext is pointed at the
 * application, DialogX is set up with it, and a lifecycle callback adds each activity to
 * activityList when it is created and removes it when it is destroyed. loginData and username are
 * public static fields that any screen can read or overwrite, and the tests reset username to
 * check that a screen sets it.
 */
package com.dalledor.pasturemanagementsystem;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dalledor.pasturemanagementsystem.Model.LoginData;
import com.kongzue.dialogx.DialogX;

import java.util.ArrayList;
import java.util.List;

/**
 * Application: holds the session shared by every screen and keeps the open activities so exit()
 * can close them all.
 */
public class AppContext extends Application {
    public static LoginData loginData;
    public static String username;
    public static Context mContext;
    /**
     * Read once when the class loads; a pasture.serviceUrl system property overrides the local
     * default, and the trailing slash lets callers append a path directly, as the tests do with
     * "yszc.html".
     */
    public static String SERVICEURL = System.getProperty("pasture.serviceUrl", "http://127.0.0.1:8080/");
    private static final List<Activity> activityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        DialogX.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }
        });
    }

    public static void exit() {
        // Walks a copy, so an activity that onActivityDestroyed removes cannot change the list
        // while it is being iterated.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
    }
}
