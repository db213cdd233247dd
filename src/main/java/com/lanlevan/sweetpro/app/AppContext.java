/*
 * Sets up process-wide state when the application is created: it opens the greenDAO database file
 * with write access, keeps one session and the application context in static fields for the
 * getters, and starts the ad SDK. The getters return null until onCreate has run.
 */
package com.lanlevan.sweetpro.app;

import android.app.Application;
import android.content.Context;

import com.lanlevan.sweetpro.admediation.AdmobManager;
import com.greendao.buildfiles.DaoMaster;
import com.greendao.buildfiles.DaoSession;

public class AppContext extends Application {
    private static Context sContext;
    private static DaoSession sDaoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        // The order matters: the database must be open before anything calls getDaoSession.
        sDaoSession = new DaoMaster(new DaoMaster.OpenHelper(this, "sweet_music.db").getWritableDb()).newSession();
        AdmobManager.initAds(this);
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static DaoSession getDaoSession() {
        return sDaoSession;
    }
}
