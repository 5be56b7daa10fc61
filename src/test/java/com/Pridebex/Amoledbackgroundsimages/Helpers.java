package com.Pridebex.Amoledbackgroundsimages;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shared steps of the tests: the app's preferences, the network, a stored campaign, a launch. */
final class Helpers {
    /** A slot that passes every limit: 5 shows and clicks a day, every request, no loader. */
    static String slot(String network, String unitId) {
        return "5, 0, 5, 0, 1, 101, " + network + ", " + unitId;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("agreeing", Context.MODE_PRIVATE);
    }

    static void offline() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Stores a campaign newer than the bundled default, as a finished sync leaves it. */
    static void storeCampaign(CampaignSettings config) {
        prefs().edit().putString("metabolism", new Gson().toJson(config)).putLong("genetics", 1000).commit();
    }

    static CampaignSettings campaign() {
        CampaignSettings config = new CampaignSettings();
        config.bhojaraja = 1000;
        config.additive = "";
        config.zyban = "";
        config.vrajesh = "";
        return config;
    }

    /** Lets the store app named by "gloucester" resolve the page. */
    static void storeAppResolves(Uri page) {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "Store";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = setting("gloucester");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), store);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends android.app.Activity> ActivityController<T> launch(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        idle();
        return controller;
    }

    /** Lets valves decode the bundled settings into the preferences, as the first start does. */
    static void decodeSettings() {
        Robolectric.buildActivity(valves.class).create().destroy();
        idle();
    }

    static String setting(String key) {
        return prefs().getString(key, "");
    }

    private Helpers() {
    }
}
