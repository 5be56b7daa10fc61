/*
 * Loads and shows interstitial ads from AdMob, Facebook or Unity, picking the network by comparing
 * adNetwork with network names kept in the "agreeing" preferences. Two flows run side by side: in
 * the first, loadAndShow loads an ad and its load callback calls sync to show it at once; in the
 * second, preload only loads, and showPreloaded shows the ad later, after isPreloadReady reports
 * it ready. With a nonzero extra, sync and showPreloaded start normal for a result, and onResult
 * calls showReadyAd on RESULT_OK; with extra 0 they call showReadyAd directly. Shows raise daily
 * "darwin" counters, and clicks, plus Unity finishes that complete or error, raise daily "neurons"
 * counters. getShowsToday and getClicksToday read those counters back, while shouldShow keeps its
 * own per-placement request count.
 */
package com.Pridebex.Amoledbackgroundsimages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Ad helper that keeps all state in static fields, so each flow holds only one interstitial per
 * network, and every callback reads the values current when it fires. init must run first,
 * because dateSeparator and empty stay null until then and the key-building replace calls throw
 * without them. adNetwork must be set through setNetwork before loading or showing; otherwise the
 * equals calls throw and are caught.
 */
public class AdHelper {
    /**
     * Network names read from preferences by init. adNetwork is tested against AdMob, then
     * Facebook, then Unity, so if two stored names were equal the earlier branch would win. A
     * stored name with capitals cannot match the lowercased adNetwork.
     */
    private static String unityType;
    private static String adMobType;
    private static String fbType;
    /**
     * Placement of the ad most recently handed to showing by showPreloaded or sync; it is set
     * before the show counter is raised.
     */
    public static String shownPlacement;
    /**
     * Chooses which ads showReadyAd uses: true selects the loadAndShow ads and unityPlacement,
     * false the preload ads and unityPlacementSession. Being static, a sync that runs between
     * showPreloaded and its onResult switches that later show to the loadAndShow ad.
     */
    private static boolean isSync;
    public static String preloadPlacement;
    /**
     * Preference text appended to AdMob error codes and to the messages that preload,
     * isPreloadReady and showPreloaded log.
     */
    private static String errorSuffix;


    /**
     * Lowercases the name so it can equal the network names init stored; a null argument throws
     * here rather than later.
     */
    public static void setNetwork(String network) {
        adNetwork = network.toLowerCase();
    }

    /**
     * Reads the settings once: after a first run fbType is non-null, so later calls return at once
     * and keep the values already read, even if the preferences change.
     */
    public static void init(Activity activity) {
        if (fbType != null) {
            return;
        }

        // prefs is a static shared by every method and callback; most public methods reassign it
        // from their own activity before using it.
        prefs = activity.getSharedPreferences("agreeing", Context.MODE_PRIVATE);

        // Clearing loadCount makes isPreloadReady report false until a load call runs.
        loadCount = 0;
        empty = "";
        errorSuffix = prefs.getString("slim", empty);
        hooverDefault = prefs.getString("includes", empty);
        fbType = prefs.getString("flats", empty);
        adMobType = prefs.getString("fractional", empty);
        unityType = prefs.getString("extractor", empty);
        // The request code comes from "hoover", falling back to the "includes" string;
        // Integer.parseInt throws NumberFormatException if that text is not an int, and init does
        // not catch it.
        adRequestCode = Integer.parseInt(prefs.getString("hoover", hooverDefault));
        // java.sql.Date.toString yields yyyy-mm-dd; removing this separator gives the eight-digit
        // day used in every daily counter key.
        dateSeparator = "-";
    }


    /**
     * Returns today's "darwin" count for the placement, raised each time showPreloaded or sync goes to
     * show an ad there; 0 when nothing was stored today.
     */
    public static long getShowsToday(Activity activity, String placement) {
        // The key is "darwin", then the day as yyyymmdd, then the placement, so each day starts
        // counting from a fresh key.
        String loadRequestKey = "darwin" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + placement;

        prefs = activity.getSharedPreferences("agreeing", Context.MODE_PRIVATE);
        return prefs.getLong(loadRequestKey, 0);
    }

    /**
     * Reads the daily "neurons" count for the placement, which the click callbacks and Unity's
     * completed or errored finishes raise; 0 when none was stored today.
     */
    public static long getClicksToday(Activity activity, String placement) {
        String clickKey = "neurons" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + placement;

        prefs = activity.getSharedPreferences("agreeing", Context.MODE_PRIVATE);
        return prefs.getLong(clickKey, 0);
    }

    /**
     * Counts this call as one more request for the placement under "avril" and returns whether an
     * ad may show. The request count must be past spaceCount, the requests after that must land on
     * a multiple of spaceInterval, and the "thumbnails" count must be under clicksCount.
     */
    public static Boolean shouldShow(Activity activity, String placement, Long spaceCount, Long spaceInterval, Long clicksCount) {
        prefs = activity.getSharedPreferences("agreeing", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        String loadRequestKey = "avril" + placement;
        Long count = prefs.getLong(loadRequestKey, 0);
        // The count is stored before the decision, so a call that returns false still advances the
        // sequence.
        count = count + 1;
        editor.putLong(loadRequestKey, count);
        editor.apply();

        prefs = activity.getSharedPreferences("agreeing", Context.MODE_PRIVATE);
        String clickKey = "thumbnails" + placement;
        Long clickCount = prefs.getLong(clickKey, 0);

        // Example with spaceCount 2 and spaceInterval 3: requests 1 and 2 fail the first test,
        // request 3 gives 0 % 3 == 0 and shows, 4 and 5 give 1 and 2 and don't, and request 6
        // gives 3 and shows. A spaceInterval of 0 throws ArithmeticException once the count passes
        // spaceCount, and nothing here catches it.
        Long spaceCounts = count - spaceCount - 1;
        if (count > spaceCount
                && spaceCounts % spaceInterval == 0
                && clickCount < clicksCount) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads an interstitial that is shown through sync as soon as it loads.
     * Each call replaces the previous ad and listener. loadPlacement is static, so any later click is
     * credited to the placement of the latest call. extra must be non-null, because each
     * load callback unboxes it when it calls sync.
     */
    public static void loadAndShow(String adUnitId, Activity activity, final Long extra, final String placement) {
        // The callbacks below read this static field when they fire, so they use whichever
        // activity last reassigned it.
        prefs = activity.getSharedPreferences("agreeing", Context.MODE_PRIVATE);
        try {
            // The callbacks below show the ad on adActivity and toast on adContext, so a later
            // load or preload call with another activity redirects them.
            adActivity = activity;
            adContext = activity;

            loadPlacement = placement;
            lastPlacement = placement;

            // Counts loadAndShow and preload calls; isPreloadReady reports nothing ready while it is 0.
            loadCount += 1;

            // Branch order is AdMob, Facebook, Unity; an adNetwork that matches none of them
            // starts no load and shows no message here.
            if (adNetwork.equals(adMobType)) {

                // The new AdMob object replaces the one in adMobInterstitial; the preload flow's
                // separate field is untouched.
                adMobInterstitial = new InterstitialAd(activity);
                adMobInterstitial.setAdUnitId(adUnitId);
                adRequest = new AdRequest.Builder().build();

                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // sync gets adActivity, not the activity passed to this call; the null
                        // check skips showing if release cleared the field before the load
                        // finished.
                        if (adMobInterstitial != null) {
                            sync(adActivity, extra, placement);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Failures are printed, and toasted only when the "survey" preference is
                        // true, the flag every toast in this class checks.
                        System.out.println(errorCode + errorSuffix);
                        if (prefs.getBoolean("survey", false)) {
                            Toast.makeText(adContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Leaving the app after a tap counts as a click, raising the daily
                        // "neurons" counter of loadPlacement by one.
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        String clickKey = "neurons" + date.replace(dateSeparator, empty) + loadPlacement;
                        editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);

                        // Each click also raises the daily counter named by the "oyster"
                        // preference, and both writes go out in one apply.
                        String overallKey = "neurons" + date.replace(dateSeparator, empty) + prefs.getString("oyster", empty);
                        editor.putLong(overallKey, prefs.getLong(overallKey, 0) + 1);
                        editor.apply();

                        // prefs is reread from adActivity after each write, so later reads in this
                        // class come from that activity's preferences.
                        prefs = adActivity.getSharedPreferences("agreeing", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {

                    }
                });

                adMobInterstitial.loadAd(adRequest);
            } else if (adNetwork.equals(fbType)) {
                // The Facebook constructor takes the unit id directly; as with AdMob, the new
                // object replaces fbInterstitial.
                fbInterstitial = new com.facebook.ads.InterstitialAd(activity, adUnitId);
                fbInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("survey", false)) {
                            Toast.makeText(adContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (fbInterstitial != null) {
                            sync(adActivity, extra, placement);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Facebook reports clicks directly; they are counted the same way as
                        // AdMob's leave-application event.
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        String clickKey = "neurons" + date.replace(dateSeparator, empty) + loadPlacement;
                        editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);

                        String overallKey = "neurons" + date.replace(dateSeparator, empty) + prefs.getString("oyster", empty);
                        editor.putLong(overallKey, prefs.getLong(overallKey, 0) + 1);
                        editor.apply();

                        prefs = adActivity.getSharedPreferences("agreeing", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                fbInterstitial.loadAd();
            } else if (adNetwork.equals(unityType)) {
                // The unit id packs the Unity game id and placement as "game#placement":
                // "g1#video" gives game "g1" and placement "video". "g1" or "a#b#c" give a part
                // count other than 2, which leads only to the optional "sinking" toast.
                String[] output = adUnitId.split("#");

                // Cleared first, so a malformed id leaves both values empty instead of keeping the
                // previous call's values.
                unityGameId = "";
                unityPlacement = "";
                if (output.length == 2) {
                    unityGameId = output[0];
                    unityPlacement = output[1];

                    IUnityAdsListener unityListener = new IUnityAdsListener() {
                        @Override
                        public void onUnityAdsReady(String s) {
                            // Shows only the placement stored in unityPlacement, since the ready event
                            // can fire for other placements.
                            if (s.equals(unityPlacement)) {
                                sync(adActivity, extra, placement);
                            }
                        }

                        @Override
                        public void onUnityAdsStart(String s) {

                        }

                        @Override
                        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

                            // Completed and errored finishes both raise the daily "neurons"
                            // counters for loadPlacement; a skipped ad raises nothing.
                            if (finishState == UnityAds.FinishState.COMPLETED){
                                SharedPreferences.Editor editor = prefs.edit();
                                String date = new Date(System.currentTimeMillis()).toString();
                                String clickKey = "neurons" + date.replace(dateSeparator, empty) + loadPlacement;
                                editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);

                                String overallKey = "neurons" + date.replace(dateSeparator, empty) + prefs.getString("oyster", empty);
                                editor.putLong(overallKey, prefs.getLong(overallKey, 0) + 1);
                                editor.apply();

                                prefs = adActivity.getSharedPreferences("agreeing", Context.MODE_PRIVATE);
                            }
                            else if (finishState == UnityAds.FinishState.SKIPPED) {

                            }
                            else if (finishState == UnityAds.FinishState.ERROR) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String date = new Date(System.currentTimeMillis()).toString();
                                String clickKey = "neurons" + date.replace(dateSeparator, empty) + loadPlacement;
                                editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);

                                String overallKey = "neurons" + date.replace(dateSeparator, empty) + prefs.getString("oyster", empty);
                                editor.putLong(overallKey, prefs.getLong(overallKey, 0) + 1);
                                editor.apply();

                                prefs = adActivity.getSharedPreferences("agreeing", Context.MODE_PRIVATE);
                            }
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                            System.out.println(s);
                            if (prefs.getBoolean("survey", false)) {
                                Toast.makeText(adContext, s, Toast.LENGTH_LONG).show();
                            }
                        }
                    };

                    // The "survey" flag also becomes Unity's test-mode argument; load then
                    // requests the placement, and onUnityAdsReady shows it.
                    UnityAds.initialize(adActivity, unityGameId, unityListener, prefs.getBoolean("survey", false));
                    UnityAds.load(unityPlacement);
                } else {
                    if (prefs.getBoolean("survey", false)) {
                        Toast.makeText(adContext, prefs.getString("sinking", empty), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and, when "survey" is set, toasted; the rest of this call is
            // skipped.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("survey", false)) {
                Toast.makeText(adContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Preloads an interstitial for a later showPreloaded call; unlike loadAndShow, nothing here shows it
     * when it loads. Click counts go to the placement held in preloadPlacement, which the next preload call
     * overwrites.
     */
    public static void preload(String adUnitId, Activity activity, String placement) {
        prefs = activity.getSharedPreferences("agreeing", Context.MODE_PRIVATE);
        try {
            adActivity = activity;
            adContext = activity;
            preloadPlacement = placement;
            lastPlacement = placement;
            // loadCount is shared with loadAndShow, so a loadAndShow call alone gets
            // isPreloadReady past its zero check.
            loadCount += 1;
            if (adNetwork.equals(adMobType)) {
                // The preload flow keeps its own ad fields, so loadAndShow and preload don't
                // replace each other's ads; adRequest is still rebuilt and shared by both.
                adMobInterstitialSession = new InterstitialAd(activity);

                adMobInterstitialSession.setAdUnitId(adUnitId);
                adRequest = new AdRequest.Builder().build();

                adMobInterstitialSession.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Errors in this flow go to the log under the "norms" tag rather than to
                        // standard output.
                        Log.e("norms", errorCode + errorSuffix);
                        if (prefs.getBoolean("survey", false)) {
                            Toast.makeText(adContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Clicks here are credited to preloadPlacement and to the "oyster" name,
                        // counted as in loadAndShow's flow.
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        String clickKey = "neurons" + date.replace(dateSeparator, empty) + preloadPlacement;
                        editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);

                        String overallKey = "neurons" + date.replace(dateSeparator, empty) + prefs.getString("oyster", empty);
                        editor.putLong(overallKey, prefs.getLong(overallKey, 0) + 1);
                        editor.apply();

                        prefs = adActivity.getSharedPreferences("agreeing", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }

                });

                adMobInterstitialSession.loadAd(adRequest);
            } else if (adNetwork.equals(fbType)) {
                fbInterstitialSession = new com.facebook.ads.InterstitialAd(activity, adUnitId);
                fbInterstitialSession.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("norms", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("survey", false)) {
                            Toast.makeText(adContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        String clickKey = "neurons" + date.replace(dateSeparator, empty) + preloadPlacement;
                        editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);

                        String overallKey = "neurons" + date.replace(dateSeparator, empty) + prefs.getString("oyster", empty);
                        editor.putLong(overallKey, prefs.getLong(overallKey, 0) + 1);
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("agreeing", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                fbInterstitialSession.loadAd();
            } else if (adNetwork.equals(unityType)) {
                // Uses the same "game#placement" unit id format as loadAndShow; with another part
                // count no load starts and no toast is shown here.
                String[] output = adUnitId.split("#");

                unityGameIdSession = "";
                unityPlacementSession = "";

                if (output.length == 2) {
                    unityGameIdSession = output[0];
                    unityPlacementSession = output[1];

                    IUnityAdsListener unityListener = new IUnityAdsListener() {
                        // Nothing is shown on ready in this flow; isPreloadReady asks
                        // UnityAds.isReady for unityPlacementSession instead.
                        @Override
                        public void onUnityAdsReady(String s) {

                        }

                        @Override
                        public void onUnityAdsStart(String s) {

                        }

                        @Override
                        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

                            // Same counting as loadAndShow's Unity listener, but credited to
                            // preloadPlacement.
                            if (finishState == UnityAds.FinishState.COMPLETED){
                                SharedPreferences.Editor editor = prefs.edit();
                                String date = new Date(System.currentTimeMillis()).toString();
                                String clickKey = "neurons" + date.replace(dateSeparator, empty) + preloadPlacement;
                                editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);

                                String overallKey = "neurons" + date.replace(dateSeparator, empty) + prefs.getString("oyster", empty);
                                editor.putLong(overallKey, prefs.getLong(overallKey, 0) + 1);
                                editor.apply();
                                prefs = adActivity.getSharedPreferences("agreeing", Context.MODE_PRIVATE);
                            }
                            else if (finishState == UnityAds.FinishState.SKIPPED) {

                            }
                            else if (finishState == UnityAds.FinishState.ERROR) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String date = new Date(System.currentTimeMillis()).toString();
                                String clickKey = "neurons" + date.replace(dateSeparator, empty) + preloadPlacement;
                                editor.putLong(clickKey, prefs.getLong(clickKey, 0) + 1);

                                String overallKey = "neurons" + date.replace(dateSeparator, empty) + prefs.getString("oyster", empty);
                                editor.putLong(overallKey, prefs.getLong(overallKey, 0) + 1);
                                editor.apply();
                                prefs = adActivity.getSharedPreferences("agreeing", Context.MODE_PRIVATE);
                            }
                        }

                        @Override
                        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                            System.out.println(s);
                            if (prefs.getBoolean("survey", false)) {
                                Toast.makeText(adContext, s, Toast.LENGTH_LONG).show();
                            }
                        }
                    };

                    // Initialized with the session game id and the "survey" test-mode flag; only
                    // the session placement is loaded.
                    UnityAds.initialize(adActivity, unityGameIdSession, unityListener, prefs.getBoolean("survey", false));
                    UnityAds.load(unityPlacementSession);
                }
            } else {
                // Reached when adNetwork matches no stored network; the optional toast reads
                // "sinking" through adContext, which was just set to this activity.
                if (prefs.getBoolean("survey", false)) {
                    SharedPreferences adPrefs = adContext.getSharedPreferences("agreeing", Context.MODE_PRIVATE);
                    Toast.makeText(adContext, adPrefs.getString("sinking", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            // Exceptions are both printed and logged, then toasted when "survey" is set.
            Log.e("norms", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("survey", false)) {
                Toast.makeText(adContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Tells whether the ad loaded by preload can be shown in this activity. Only the preload
     * ads are checked, never the ones loadAndShow loads. An activity class different from the one
     * that loaded the ad gives false.
     */
    public static boolean isPreloadReady(Activity activity) {
        // Checks run in order: a preload or loadAndShow call must have stored an activity, the
        // caller must pass one, and both must be the same activity class.
        if (adActivity == null) {
            return false;
        }
        if (activity == null) {
            return false;
        }
        prefs = activity.getSharedPreferences("agreeing", Context.MODE_PRIVATE);

        // getLocalClassName is compared rather than the instance, so a new instance of the same
        // activity class still passes.
        if (!adActivity.getLocalClassName().equals(activity.getLocalClassName())) return false;

        try {
            //no ad has been requested yet
            if (loadCount == 0) {
                return false;
            }

            // AdMob and Facebook answer from the preload ad object; a null object means preload
            // has not run for that network.
            if (adNetwork.equals(adMobType)) {
                if (adMobInterstitialSession == null) {
                    return false;
                } else {
                    return adMobInterstitialSession.isLoaded();
                }
            } else if (adNetwork.equals(fbType)) {
                if (fbInterstitialSession == null) {
                    return false;
                } else {
                    return fbInterstitialSession.isAdLoaded();
                }
            } else if (adNetwork.equals(unityType)) {
                // For Unity, readiness is checked by the placement id split off in the last
                // preload call.
                return UnityAds.isReady(unityPlacementSession);
            } else {
                // An unknown network reports false, toasting through appContext, which only
                // showPreloaded sets.
                if (prefs.getBoolean("survey", false)) {
                    Toast.makeText(appContext, prefs.getString("sinking", empty), Toast.LENGTH_LONG).show();
                }
                return false;
            }

        } catch (Exception e) {
            // Any exception is logged and counts as not ready.
            Log.e("norms", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("survey", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }


    /**
     * Shows the ad loaded by preload. When the activity's class differs from the one that
     * loaded it, nothing is shown apart from an optional "justify" toast.
     */
    public static void showPreloaded(Activity activity, long extra, String placement) {
        prefs = activity.getSharedPreferences("agreeing", Context.MODE_PRIVATE);
        // Set first because showReadyAd, whether it runs now or later from onResult, reads it to
        // pick the preload ads over the loadAndShow ones.
        isSync = false;
        try {
            // currentActivity and appContext are set only here; appContext also serves the toasts
            // in isPreloadReady and showReadyAd.
            currentActivity = activity;
            appContext = currentActivity.getApplicationContext();
            // Compared by class name with the activity that preload stored; a mismatch ends the
            // call before any counter is raised.
            if (!adActivity.getLocalClassName().equals(currentActivity.getLocalClassName())) {
                if (prefs.getBoolean("survey", false)) {
                    Toast.makeText(appContext, prefs.getString("justify", empty), Toast.LENGTH_LONG).show();
                }
                return;
            }

            shownPlacement = placement;
            SharedPreferences.Editor editor = prefs.edit();
            String date = new Date(System.currentTimeMillis()).toString();
            // The daily "darwin" counters for the placement and the "oyster" name rise as soon as
            // a show is requested, even if normal later returns without RESULT_OK and no ad
            // appears.
            String loadRequestKey = "darwin" + date.replace(dateSeparator, empty) + placement;
            editor.putLong(loadRequestKey, prefs.getLong(loadRequestKey, 0) + 1);

            String overallKey = "darwin" + date.replace(dateSeparator, empty) + prefs.getString("oyster", empty);
            editor.putLong(overallKey, prefs.getLong(overallKey, 0) + 1);
            editor.apply();

            prefs = activity.getSharedPreferences("agreeing", Context.MODE_PRIVATE);

            // A nonzero extra starts normal for a result with adRequestCode, passing extra as
            // "nevada"; the ad then shows only if onResult sees RESULT_OK. Zero shows it at once.
            if (extra != 0) {
                Intent intent = new Intent(appContext, normal.class);
                intent.putExtra("nevada", extra);
                intent.putExtra("townhouse", prefs.getString("townhouse", empty));
                currentActivity.startActivityForResult(intent, adRequestCode);
            } else {
                showReadyAd();
            }
        } catch (Exception e) {
            Log.e("norms", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("survey", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /*
     * shows the ad loaded by loadAndShow, going through the normal activity first when extra is set
     * */
    public static void sync(Activity activity, long extra, String placement) {
        // Also called from the load callbacks of loadAndShow's ads; normal is started from
        // adActivity, not from the activity passed in.
        prefs = activity.getSharedPreferences("agreeing", Context.MODE_PRIVATE);
        // Makes showReadyAd pick the ads and the placement loaded by loadAndShow.
        isSync = true;

        try {
            shownPlacement = placement;
            SharedPreferences.Editor editor = prefs.edit();
            String date = new Date(System.currentTimeMillis()).toString();
            // Same daily "darwin" counting as showPreloaded, but without checking the activity
            // class.
            String loadRequestKey = "darwin" + date.replace(dateSeparator, empty) + placement;
            editor.putLong(loadRequestKey, prefs.getLong(loadRequestKey, 0) + 1);

            String overallKey = "darwin" + date.replace(dateSeparator, empty) + prefs.getString("oyster", empty);
            editor.putLong(overallKey, prefs.getLong(overallKey, 0) + 1);
            editor.apply();

            prefs = activity.getSharedPreferences("agreeing", Context.MODE_PRIVATE);

            if (extra != 0) {
                // "dominic" takes the "newbies" value before normal starts; showReadyAd later
                // overwrites it with the "janamejayjanardan" value if it gets to show the ad.
                prefs.edit().putString("dominic", prefs.getString("newbies", empty)).apply();
                Intent intent = new Intent(adContext, normal.class);
                intent.putExtra("nevada", extra);
                intent.putExtra("townhouse", prefs.getString("townhouse", empty));
                adActivity.startActivityForResult(intent, adRequestCode);
            } else {
                showReadyAd();
            }
        } catch (Exception e) {
            // Unlike the other catches, this one neither prints nor logs; the error shows up only
            // as the optional toast.
            if (prefs.getBoolean("survey", false)) {
                Toast.makeText(adContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Drops or destroys both the preload and the loadAndShow ads of the current network, and does
     * nothing before setNetwork has run.
     */
    public static void release(Activity activity) {
        try {
            if (adNetwork == null) {
                return;
            }

            // AdMob ads get no destroy call here; the fields are set to null, which makes
            // showReadyAd, isPreloadReady and the load callbacks skip them.
            if (adNetwork.equals(adMobType)) {
                if (adMobInterstitialSession != null) {
                    adMobInterstitialSession = null;
                }
                if (adMobInterstitial != null) {
                    adMobInterstitial = null;
                }
            } else if (adNetwork.equals(fbType)) {
                if (fbInterstitialSession != null) {
                    // Facebook ads are destroyed through the SDK.
                    fbInterstitialSession.destroy();
                }
                if (fbInterstitial != null) {
                    fbInterstitial.destroy();
                }
            } else if (adNetwork.equals(unityType)) {

            } else {
                if (prefs.getBoolean("survey", false)) {
                    Toast.makeText(activity, prefs.getString("sinking", empty), Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            Log.e("norms", e.getMessage());
            if (prefs.getBoolean("survey", false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return;
        }
    }


    /**
     * Finishes a show that showPreloaded or sync handed to normal: only a result with
     * adRequestCode and RESULT_OK shows the ad, so a cancelled or unrelated result leaves it
     * unshown.
     */
    static void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == adRequestCode && resultCode == Activity.RESULT_OK) {
            showReadyAd();
        }
    }

    /**
     * Shows the ready ad of the current network, using the loadAndShow ads when isSync is true and
     * the preload ads otherwise, and records "dominic" right before each show.
     */
    static void showReadyAd() {
        try {
            // The value copied into "dominic" before each show; for AdMob and Facebook, a null ad
            // object skips both the write and the show.
            String overallKey = prefs.getString("janamejayjanardan", empty);
            if (adNetwork.equals(adMobType)) {
                if (isSync) {
                    if (adMobInterstitial != null) {
                        prefs.edit().putString("dominic", overallKey).apply();
                        adMobInterstitial.show();
                    }
                } else {
                    if (adMobInterstitialSession != null) {
                        prefs.edit().putString("dominic", overallKey).apply();
                        adMobInterstitialSession.show();
                    }
                }
            } else if (adNetwork.equals(fbType)) {
                if (isSync) {
                    if (fbInterstitial != null) {
                        prefs.edit().putString("dominic", overallKey).apply();
                        fbInterstitial.show();
                    }
                } else {
                    if (fbInterstitialSession != null) {
                        prefs.edit().putString("dominic", overallKey).apply();
                        fbInterstitialSession.show();
                    }
                }
            } else if (adNetwork.equals(unityType)) {
                if (isSync) {
                    prefs.edit().putString("dominic", overallKey).apply();
                    // Unity shows on adActivity, the activity of the most recent load call,
                    // whichever flow is picked.
                    UnityAds.show(adActivity, unityPlacement);
                } else {
                    prefs.edit().putString("dominic", overallKey).apply();
                    UnityAds.show(adActivity, unityPlacementSession);
                }
            } else {
                if (prefs.getBoolean("survey", false)) {
                    Toast.makeText(appContext, prefs.getString("sinking", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // Failures are logged without the suffix and toasted through appContext.
            Log.e("norms", e.getMessage());
            if (prefs.getBoolean("survey", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
    private static String empty;
    private static String dateSeparator;
    /**
     * Facebook ad of the preload flow; fbInterstitial below belongs to loadAndShow.
     */
    private static com.facebook.ads.InterstitialAd fbInterstitialSession;
    private static com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * AdMob ads of the preload flow and the loadAndShow flow, in that order; release nulls both.
     */
    public static InterstitialAd adMobInterstitialSession;
    private static InterstitialAd adMobInterstitial;
    /**
     * Rebuilt on each AdMob load by either flow.
     */
    private static AdRequest adRequest;
    private static Activity currentActivity;

    /**
     * Request code used to start normal and checked by onResult; parsed from preferences in init.
     */
    private static int adRequestCode;
    private static Context appContext;
    private static String adNetwork;
    private static SharedPreferences prefs;
    /**
     * Activity of the latest loadAndShow or preload call; ads are shown on it, and isPreloadReady
     * and showPreloaded compare against its class.
     */
    private static Activity adActivity;
    private static Context adContext;
    public static String loadPlacement;
    /**
     * Set by both load methods to the placement of the latest call.
     */
    public static String lastPlacement;
    private static String hooverDefault;
    private static int loadCount;
    /**
     * Game id and placement split from the latest preload unit id; each Unity preload resets them
     * to empty before parsing.
     */
    public static String unityPlacementSession = "";
    public static String unityGameIdSession = "";
    /**
     * Game id and placement split from the latest loadAndShow unit id, reset the same way.
     */
    public static String unityPlacement = "";
    public static String unityGameId = "";
}
