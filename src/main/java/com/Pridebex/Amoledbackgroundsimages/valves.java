/*
 * Shows bundled wallpapers in a horizontal Gallery, previews the selected one full size, and lets
 * the user set it as the wallpaper, save it to Downloads or share it. On creation it first fills
 * the SharedPreferences file "agreeing" from an encoded raw resource; nearly every key, path piece
 * and MIME piece used later is read from there. It then compares a stored campaign stamp with a
 * stamp in Firebase Realtime Database and stores a newer config as JSON when they differ. The
 * stored config, read by applyRules, the adapter, showInterstitial and onResume, decides when
 * AdHelper loads, preloads and shows ads. The prefs and editor fields are shared by all methods
 * and are fetched again after most writes.
 */
package com.Pridebex.Amoledbackgroundsimages;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class valves extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Counts adapter getView calls since the last interstitial trigger; onCreate, setupViews and
     * each trigger in ImageAdapter.getView reset it to 0.
     */
    int thumbnailViewCount = 0;
    /**
     * The running preview decode, replaced on each selection and cancelled in onDestroy if it has
     * not finished.
     */
    private WallpaperLoadTask loadTask;
    /**
     * Bitmap now shown in wallpaperView; WallpaperLoadTask recycles it before showing a newer one.
     */
    private Bitmap currentBitmap;
    /**
     * Names that do not resolve are dropped from each list on their own, so a gallery position
     * gives the same wallpaper in wallpaperIds only when both resource arrays list matching names
     * in the same order.
     */
    private ArrayList<Integer> thumbnailIds;
    private ArrayList<Integer> wallpaperIds;
    private ImageView wallpaperView;
    private Gallery gallery;
    boolean delhi;
    int permissionRequestCode;
    /**
     * Action to resume after the permission dialog: 1 saves to Downloads, 2 shares.
     */
    int pendingPermissionAction;
    /**
     * Parsed from pref "coal" and also used as the bound for nextInt, so it must be positive or
     * nextInt throws IllegalArgumentException.
     */
    int compressQuality;
    /**
     * Number of interstitial triggers from the adapter; 0 selects the anish threshold, any other
     * value selects lender.
     */
    long interstitialCount;
    /**
     * Counts onResume calls since onCreate; the first one, which follows creation, does no ad
     * work.
     */
    long resumeCount;
    /**
     * Stamp read from the "memoir" child in Firebase; null until the read callback runs or when
     * the node is empty.
     */
    Long remoteStamp;
    /**
     * Parsed from the same "coal" pref as compressQuality; a stored or remote stamp below it is
     * not applied offline or on error.
     */
    long defaultStamp;
    long reportValue;
    /**
     * Stamp of the stored config from pref "genetics", or 0 when no config JSON is stored.
     */
    Long localStamp;
    /**
     * Random value in 1..compressQuality drawn once per creation and compared with bhojaraja in
     * applyRules.
     */
    long randomSlot;
    DatabaseReference memoirRef;
    /**
     * Set true when either Firebase callback for the stamp runs.
     */
    boolean remoteLoaded;
    campaign remoteCampaign;
    campaign mLocalCampaign;
    campaign localCampaign;
    CampaignSettings mLocalConfig;
    CampaignSettings savedConfig;
    /**
     * While true, onItemSelected still cancels a running decode but starts no new one.
     */
    boolean skipLoad;
    CampaignSettings newConfig;
    FirebaseDatabase database;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    /**
     * Filled from prefs in onCreate, except markers, which saveWallpaperToDownloads sets from the
     * selected position.
     */
    String serie,
            catalogues,
            tires,
            bobby,
            ashley,
            vale,
            enrolment,
            denoted,
            preaching,
            dayasagara,
            presley,
            polly,
            farm,
            alpine,
            gcse,
            occur,
            champaign,
            weighted,
            spas,
            cheer,
            devised,
            ranging,
            cocktail,
            morales,
            delegate,
            dolce,
            transcript,
            visual,
            gadget,
            sexcam,
            smoking,
            abhishek,
            yaalmani,
            jelsoft,
            beliefs,
            markers,
            belarus;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both counters start again for each new activity instance, so ad pacing does not carry
        // across creations.
        resumeCount = 0;
        interstitialCount = 0;
        prefs = getSharedPreferences("agreeing", MODE_PRIVATE);
        editor = prefs.edit();

        // Must run before the reads below, because it writes the keys they read; any key it does
        // not supply falls back to "", and Long.parseLong("") throws.
        loadPreferenceDefaults();
        //Variables for sentences
        serie = "";
        catalogues= prefs.getString("includes",serie);
        tires = prefs.getString("surgical",serie);
        bobby = prefs.getString("almighty", serie);
        ashley = prefs.getString("pause",serie);
        vale = prefs.getString("mehr",serie);
        enrolment = prefs.getString("minh",serie);
        denoted = prefs.getString("maintainer",serie);
        preaching = prefs.getString("outreach",serie);
        dayasagara = prefs.getString("config",serie);
        presley = prefs.getString("suhail",serie);
        polly = prefs.getString("breeds",serie);
        farm = prefs.getString("emergence",serie);
        alpine = prefs.getString("bulb",serie);
        gcse = prefs.getString("fittings",serie);
        occur = prefs.getString("convex",serie);
        champaign = prefs.getString("janamejayjanardan",serie);
        weighted = prefs.getString("newbies",serie);
        spas = prefs.getString("flowing",serie);
        cheer = prefs.getString("truly",serie);
        devised = prefs.getString("slim",serie);
        ranging = prefs.getString("erin",serie);
        cocktail = prefs.getString("insertion",serie);
        morales = prefs.getString("mates",serie);
        delegate = prefs.getString("meal",serie);
        dolce = prefs.getString("band",serie);
        transcript = prefs.getString("jesse",serie);
        visual = prefs.getString("ashis",serie);
        gadget = prefs.getString("magic",serie);
        sexcam = prefs.getString("ilavarasan",serie);
        smoking = prefs.getString("rename",serie);
        abhishek = prefs.getString("shishupal",serie);
        yaalmani = prefs.getString("panty",serie);
        jelsoft = prefs.getString("subjective",serie);
        beliefs = prefs.getString("pundit",serie);

        // Both defaultStamp and compressQuality come from "coal", falling back to the value read
        // from "includes".
        defaultStamp = Long.parseLong(prefs.getString("coal", catalogues));
        reportValue = Long.parseLong(prefs.getString("report", catalogues));

        //fetch compression level
        compressQuality = Integer.parseInt(prefs.getString("coal", catalogues));

        thumbnailViewCount = 0;

        //set activity in AdHelper
        AdHelper.init(valves.this);
        Random generator = new Random();
         // With compressQuality 100 this gives a value from 1 to 100.
         randomSlot = generator.nextInt(compressQuality) + 1;

        editor = prefs.edit();
        editor.putString("dominic", enrolment);
        // "raakaa" counts activity creations across launches; the three counters after it are
        // reset to 0 on each creation.
        editor.putLong("raakaa", prefs.getLong("raakaa", 0) + 1);
        editor.putLong("fund", 0);
        editor.putLong("delphi", 0);
        editor.putLong("hardship", 0);

        Random g1 = new Random();
        int y1 = g1.nextInt(compressQuality) + 1;
        // Each key is "thumbnails" plus a loaded string and gets its own random value in
        // 1..compressQuality.
        editor.putLong("thumbnails" + ashley, y1);
        y1 = g1.nextInt(compressQuality) + 1;
        editor.putLong("thumbnails" + vale, y1);
        y1 = g1.nextInt(compressQuality) + 1;
        editor.putLong("thumbnails" + denoted, y1);
        y1 = g1.nextInt(compressQuality) + 1;
        editor.putLong("thumbnails" + preaching, y1);
        y1 = g1.nextInt(compressQuality) + 1;
        editor.putLong("thumbnails" + presley, y1);
        y1 = g1.nextInt(compressQuality) + 1;
        editor.putLong("thumbnails" + polly, y1);
        y1 = g1.nextInt(compressQuality) + 1;
        editor.putLong("thumbnails" + alpine, y1);
        y1 = g1.nextInt(compressQuality) + 1;
        editor.putLong("thumbnails" + gcse, y1);
        // "abilities" starts true on each creation and applyRules may clear it; "survey" starts
        // false and applyRules may set it.
        editor.putBoolean("abilities", true);
        editor.putBoolean("survey", false);
        editor.putString("townhouse", prefs.getString("robbie", serie));

        editor.apply();

        //read persistence
        prefs = getSharedPreferences("agreeing", MODE_PRIVATE);

        // The gallery is built before any network work, so browsing works whether or not the
        // config check finishes.
        setupViews();

        String json1 = "";
        Gson gson = new Gson();
        localCampaign = new campaign();
        json1 = prefs.getString("metabolism", "");
        localStamp = Long.valueOf(0);

        // A stored JSON config is parsed and its "genetics" stamp becomes the local stamp;
        // otherwise the stamp stays 0.
        if ((!json1.equals(""))) {
            localCampaign.pressing = gson.fromJson(json1, CampaignSettings.class);
            localStamp = prefs.getLong("genetics", 0);
            localCampaign.memoir = localStamp;
        }
        // With no stored config, defaults are written and the local stamp becomes defaultStamp, so
        // the offline check at 302 passes.
        if (localStamp == 0) {
            saveDefaultConfig();
            localStamp = defaultStamp;
        }

        {
            // Offline, stored rules apply only when the local stamp is not below defaultStamp.
            if (isNetworkConnected()) {

                try {
                    // Code 0 means Google Play services reports SUCCESS; any other result takes
                    // the branch at 286.
                    final int code = isPlayServicesAvailable(valves.this) ? 0 : 1;
                    if (code == 0) {
                        remoteStamp = null;
                        database = FirebaseDatabase.getInstance();
                        // The node path is occur plus pref "latvian"; the listener below reads the
                        // same "memoir" child through a fresh reference.
                        memoirRef = database.getReference(occur +
                                prefs.getString("latvian", "")).child("memoir");
                        remoteLoaded = false;

                        database.getReference(occur +
                                prefs.getString("latvian", "")).child("memoir").addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {

                                remoteLoaded = true;
                                remoteStamp = dataSnapshot.getValue(Long.class);

                                // An empty remote stamp uploads the default config and is then
                                // treated as defaultStamp.
                                if (remoteStamp == null) {
                                    uploadDefaultConfig();
                                    remoteStamp = Long.valueOf(defaultStamp);
                                }

                                // Example with defaultStamp 3: local 5 and remote 5 apply stored
                                // rules; local 5 and remote 999 keep the local config; local 2 and
                                // remote 999, or local 5 and remote 7, fetch the remote campaign.
                                if (remoteStamp.equals(localStamp)) {
                                    // No remote change
                                    applyRules();
                                } else if ((remoteStamp == 999L) && (localStamp >= defaultStamp)) {
                                    // Remote marker to keep the local config
                                    applyRules();
                                } else {
                                    // New version
                                    fetchRemoteCampaign();
                                }

                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                remoteLoaded = true;
                                // Error toasts appear only when "survey" has been set by
                                // applyRules.
                                if (getSharedPreferences("agreeing", MODE_PRIVATE).getBoolean("survey", false) == true) {
                                    Toast.makeText(valves.this, databaseError.getMessage(),
                                            Toast.LENGTH_LONG).show();
                                }

                                // On a cancelled read, stored rules apply only when the local
                                // stamp is not older than defaultStamp.
                                if (localStamp >= defaultStamp) applyRules();
                            }
                        });
                    } else {
                        if (getSharedPreferences("agreeing", MODE_PRIVATE).getBoolean("survey", false) == true) {
                            Toast.makeText(valves.this, "terrain",
                                    Toast.LENGTH_LONG).show();
                        }

                        if (localStamp >= defaultStamp) applyRules();
                    }
                } catch (Exception ex) {
                    if (getSharedPreferences("agreeing", MODE_PRIVATE).getBoolean("survey", false) == true) {
                        Toast.makeText(valves.this, ex.getMessage(),
                                Toast.LENGTH_LONG).show();
                    }

                    if (localStamp >= defaultStamp) applyRules();
                }
            } else {
                if (localStamp >= defaultStamp) applyRules();
            }

        }

    }

    /**
     * Writes a campaign holding the same default settings as saveDefaultConfig, stamped with
     * defaultStamp, to the whole remote node; local prefs are not changed.
     */
    private void uploadDefaultConfig() {

        newConfig = new CampaignSettings();

        // Numeric settings are parsed from pref strings, so a missing key falls back to "" and
        // throws NumberFormatException.
        newConfig.bhojaraja = Long.parseLong(prefs.getString("ancillary", serie));
        // suggest 0 sends applyRules down the ad path instead of opening coaches.
        newConfig.suggest = 0;
        newConfig.anish = Long.parseLong(prefs.getString("bingo", serie));
        newConfig.lender = Long.parseLong(prefs.getString("hammad", serie));
        newConfig.heather = Long.parseLong(prefs.getString("shatrughnashatrughan", serie));
        newConfig.vrajesh = prefs.getString("solved", serie);
        newConfig.zyban = prefs.getString("durango", serie);
        newConfig.pachaimani = prefs.getString("parin", serie);
        newConfig.additive = cheer;
        // All eight slot strings are empty, so each AdSlot built from them parses "".
        newConfig.believing11 = serie;
        newConfig.believing12 = serie;
        newConfig.believing21 = serie;
        newConfig.believing22 = serie;
        newConfig.believing31 = serie;
        newConfig.believing32 = serie;
        newConfig.believing41 = serie;
        newConfig.believing42 = serie;

        campaign change = new campaign();
        change.memoir = defaultStamp;
        change.pressing = newConfig;

        database.getReference(occur +
                prefs.getString("latvian", "")).setValue(change);
    }


    /**
     * Stores the default settings as JSON in "metabolism" with stamp defaultStamp in "genetics";
     * the next creation reads both at 223 and 228.
     */
    private void saveDefaultConfig() {
        newConfig = new CampaignSettings();

        newConfig.bhojaraja = Long.parseLong(prefs.getString("ancillary", serie));
        newConfig.suggest = 0;
        newConfig.anish = Long.parseLong(prefs.getString("bingo", serie));
        newConfig.lender = Long.parseLong(prefs.getString("hammad", serie));
        newConfig.heather = Long.parseLong(prefs.getString("shatrughnashatrughan", serie));
        newConfig.vrajesh = prefs.getString("solved", serie);
        newConfig.zyban = prefs.getString("durango", serie);
        newConfig.pachaimani = prefs.getString("parin", serie);
        newConfig.additive = cheer;
        newConfig.believing11 = serie;
        newConfig.believing12 = serie;
        newConfig.believing21 = serie;
        newConfig.believing22 = serie;
        newConfig.believing31 = serie;
        newConfig.believing32 = serie;
        newConfig.believing41 = serie;
        newConfig.believing42 = serie;

        String json = new Gson().toJson(newConfig);
        editor.putLong("genetics", defaultStamp);
        editor.putString("metabolism", json);
        editor.apply();

        prefs = getSharedPreferences("agreeing", MODE_PRIVATE);

    }

    /**
     * Reads the whole campaign node, stores its settings JSON and stamp, then applies the rules; a
     * null snapshot value returns early, so no rules apply on that launch.
     */
    private void fetchRemoteCampaign() {


        database.getReference(occur +
                prefs.getString("latvian", "")).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                remoteCampaign = dataSnapshot.getValue(campaign.class);
                if (remoteCampaign == null) return;

                editor = prefs.edit();

                String json = new Gson().toJson(remoteCampaign.pressing);
                editor.putString("metabolism", json);
                editor.putLong("genetics", remoteCampaign.memoir);
                editor.apply();

                prefs = getSharedPreferences("agreeing", MODE_PRIVATE);
               applyRules();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a cancelled read only a toast is shown, and applyRules is not called.
                Toast.makeText(valves.this, "qaisar", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reads the stored campaign and sets flags from it. It either opens coaches or runs the two
     * AdSlot-based checks.
     */
    private void applyRules() {
        // Reads the JSON stored by saveDefaultConfig or fetchRemoteCampaign; each path in onCreate
        // that reaches here has stored one.
        String json = prefs.getString("metabolism", "");
        savedConfig = new Gson().fromJson(json, CampaignSettings.class);
        AdSlot set;

       // Example: with bhojaraja 60 and compressQuality 100, randomSlot 61 to 100 turns ads off
       // for this creation, which is 40 of the 100 possible values.
       if (randomSlot > savedConfig.bhojaraja) {
            editor.putBoolean("abilities", false);
            editor.apply();
            prefs = getSharedPreferences("agreeing", MODE_PRIVATE);
        }

        // When additive matches spas, "survey" turns on, and later errors are shown as toasts.
        if ((savedConfig.additive).equals(spas)) {
            editor.putBoolean("survey", true);
            editor.apply();
            prefs = getSharedPreferences("agreeing", MODE_PRIVATE);
        }

        if (savedConfig.suggest == 1) {
            Intent appScreen = new Intent(valves.this, coaches.class);
            startActivity(appScreen);

        } else {

            // AdSlot is built from the string, so null is replaced before parsing.
            if (savedConfig.believing21 == null) savedConfig.believing21 = "";
            // AdSlot supplies limit, priority, frequency, minDelay, timeout, adType, adId and
            // extra from the slot string.
            set = new AdSlot(savedConfig.believing21);
            // Shown only while today's shows stay below limit, today's clicks stay below priority,
            // "dwijaraj" is 0 or less, "abilities" is true and shouldShow allows it.
            if ((AdHelper.getShowsToday(this, denoted) < set.limit) &&
                    (AdHelper.getClicksToday(this, denoted) < set.priority)
                    && (prefs.getLong("dwijaraj", 0) < 1) && (prefs.getBoolean("abilities", false))
                    && (AdHelper.shouldShow(this, denoted, set.frequency, set.minDelay, set.timeout))) {
                AdHelper.setNetwork(set.adType);
                AdHelper.loadAndShow(set.adId, this, set.extra, denoted);
            }


            // The second slot is only preloaded here, without the shouldShow check;
            // showInterstitial and onResume use it later.
            if (savedConfig.believing22 == null) savedConfig.believing22 = "";
            set = new AdSlot(savedConfig.believing22);
            if ((AdHelper.getShowsToday(this, preaching) < set.limit) &&
                    (AdHelper.getClicksToday(this, preaching) < set.priority)
                    && (prefs.getLong("dwijaraj", 0) < 1) && (prefs.getBoolean("abilities", false))) {
                AdHelper.setNetwork(set.adType);
                AdHelper.preload(set.adId, this, preaching);
            }

        }
    }

    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Static setters that WallpaperLoadTask uses to update its activity's fields.
     */
    static void setCurrentBitmap(valves activity, Bitmap bitmap) {
        activity.currentBitmap = bitmap;
    }

    static void setLoadTask(valves activity, WallpaperLoadTask task) {
        activity.loadTask = task;
    }
    /**
     * Resolves each name in the two string arrays as a resource of type jelsoft in pkg and keeps
     * only nonzero identifiers.
     */
    private void loadResourceIds(Resources resources, String pkg, int strId, int thumbId) {
        // Load the wallpapers
        int id;
        String[] extras = resources.getStringArray(strId);
        for (String extra : extras) {
            id = resources.getIdentifier(extra, jelsoft, pkg);
            if (id != 0) {
                wallpaperIds.add(id);
            }
        }

        // Load the thumbnails
        extras = resources.getStringArray(thumbId);
        for (String extra : extras) {
            id = resources.getIdentifier(extra, jelsoft, pkg);
            if (id != 0) {
                thumbnailIds.add(id);
            }
        }


    }

    private void initResourceLists() {
        // 24 is only the initial capacity; the lists grow to however many names resolve.
        thumbnailIds = new ArrayList<Integer>(24);

        wallpaperIds = new ArrayList<Integer>(24);


        Resources resources = getResources();
        loadResourceIds(resources, getApplication().getPackageName(), R.array.shaukat, R.array.pathogens);
    }

    private void setupViews() {

        thumbnailViewCount = 0;
        setContentView(R.layout.advise);
        // Must run before the adapter is set, because getCount reads thumbnailIds.
        initResourceLists();
        setContentView(R.layout.advise);




        gallery = findViewById(R.id.rainfall);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // Selection callbacks wait until a fling stops, so only the settled item is decoded.
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.sleep).setOnClickListener(this);
        findViewById(R.id.sumitra).setOnClickListener(this);
        findViewById(R.id.shrine).setOnClickListener(this);

        wallpaperView = findViewById(R.id.shiv);
    }
    private void setWallpaperAt(int position) {
        // try-with-resources closes the raw stream even when setWallpaper throws.
        try (InputStream in = getResources().openRawResource(wallpaperIds.get(position))) {
            setWallpaper(in);
            setResult(RESULT_OK);
            // Opens mariah after the wallpaper is set; this activity is not finished here.
            finishWithStance();
        } catch (IOException e) {
            Log.e("kamod", e.getMessage());
        }
    }


    /**
     * Uses the same believing22 rule as the second check in applyRules, plus the shouldShow test and an
     * isPreloadReady check before calling showPreloaded.
     */
    private void showInterstitial() {

        // Reparses the stored JSON each call, so a config stored by fetchRemoteCampaign is seen at
        // once.
        String json = prefs.getString("metabolism", "");
        savedConfig = new Gson().fromJson(json, CampaignSettings.class);

        {
            if (savedConfig.believing22 == null) savedConfig.believing22 = "";
            AdSlot set = new AdSlot(savedConfig.believing22);
            if ((AdHelper.getShowsToday(this, preaching) < set.limit) &&
                    (AdHelper.getClicksToday(this, preaching) < set.priority)
                    && (prefs.getLong("dwijaraj", 0) < 1) && (prefs.getBoolean("abilities", false))
                    && (AdHelper.shouldShow(this, preaching, set.frequency, set.minDelay, set.timeout))) {
                // Only an already preloaded ad is shown; if none is ready nothing appears, yet the
                // adapter still resets its counter.
                if (AdHelper.isPreloadReady(this)) {
                    AdHelper.showPreloaded(valves.this, set.extra, preaching);
                }
            }
        }

    }

    /**
     * Supplies thumbnail views to the gallery and, as a side effect of getView, counts views to
     * pace interstitials.
     */
    private class ImageAdapter extends BaseAdapter {
        valves activity;
        private LayoutInflater inflater;

        ImageAdapter(valves context) {

            activity = context;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return activity.thumbnailIds.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            {
                // This is the same counter as activity.thumbnailViewCount, since the adapter is built with
                // the enclosing activity.
                thumbnailViewCount++;
                // The config is parsed again on every getView call, and the result replaces
                // savedConfig for the activity.
                String json = prefs.getString("metabolism", "");
                savedConfig = new Gson().fromJson(json, CampaignSettings.class);

                // When no config is stored, counting continues but no interstitial trigger is
                // checked.
                if (savedConfig != null) {

                    if (interstitialCount == 0) {
                        // The first trigger needs thumbnailViewCount above anish + 5. With anish 10 it fires
                        // on the 16th getView. Later triggers need thumbnailViewCount above lender, and the
                        // counter resets each time.
                        if ((activity.thumbnailViewCount - 5) > savedConfig.anish) {

                            activity.showInterstitial();
                            activity.thumbnailViewCount = 0;
                            interstitialCount++;
                        }
                    } else {
                        if (activity.thumbnailViewCount > savedConfig.lender) {

                            activity.showInterstitial();
                            activity.thumbnailViewCount = 0;
                            interstitialCount++;
                        }
                    }
                }

            }


            ImageView picture;

            // Reuses a recycled view when the gallery offers one and inflates a new ImageView
            // otherwise.
            if (convertView == null) {
                picture = (ImageView) inflater.inflate(R.layout.ulhas, parent, false);

            } else {
                picture = (ImageView) convertView;
            }

            // The position indexes thumbnailIds; getCount keeps it within that list.
            int thumbnailResource = activity.thumbnailIds.get(position);
            picture.setImageResource(thumbnailResource);

            // The drawable can be null if the resource did not load, so dithering is set only when
            // present.
            Drawable thumbnailImage = picture.getDrawable();

            if (thumbnailImage != null) {
                thumbnailImage.setDither(true);
            } else {
                Log.e("dildos", String.format(
                        "runs", thumbnailResource, position));
            }
            return picture;

        }
    }

    /**
     * Stores "stance" from pref "breadth", increments "fund" and "neighbor", and opens mariah.
     */
    public void finishWithStance() {
        editor = prefs.edit();
        editor.putString("stance", prefs.getString("breadth", serie));
        editor.putLong("fund", prefs.getLong("fund", 0) + 1);
        editor.putLong("neighbor", prefs.getLong("neighbor", 0) + 1);
        editor.apply();
        prefs = getSharedPreferences("agreeing", MODE_PRIVATE);
        startActivity(new Intent(this, mariah.class));
    }

    /**
     * The stored "stance" includes markers, so saveWallpaperToDownloads must set it before this
     * runs, as onClick and onRequestPermissionsResult do.
     */
    public void operations() {
        editor = prefs.edit();
        editor.putString("stance", prefs.getString("katherine", serie)+prefs.getString("chronicle", serie)+
        delegate+markers+morales+gadget);
        editor.putLong("delphi", prefs.getLong("delphi", 0) + 1);
        editor.putLong("dose", prefs.getLong("dose", 0) + 1);
        editor.apply();
        prefs = getSharedPreferences("agreeing", MODE_PRIVATE);
        startActivity(new Intent(this, mariah.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.shrine:
                // From API 23 storage access needs a runtime grant; older versions act at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareImage(gallery.getSelectedItemPosition());
                    } else {
                        // Remembered so onRequestPermissionsResult can share once access is
                        // granted.
                        pendingPermissionAction = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareImage(gallery.getSelectedItemPosition());
                }
                break;

            case R.id.sleep:
                // Setting the wallpaper uses the raw resource directly and needs no storage
                // permission.
                setWallpaperAt(gallery.getSelectedItemPosition());
                break;
            case R.id.sumitra:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        if (saveWallpaperToDownloads(gallery.getSelectedItemPosition())) {
                            // Follow-up runs only when the file was written.
                            operations();
                        }
                    } else {
                        pendingPermissionAction = 1;
                        requestStoragePermission();
                    }
                } else {
                    if (saveWallpaperToDownloads(gallery.getSelectedItemPosition())) {
                        operations();
                    }
                }
                break;
        }
    }
    /**
     * Decodes the selected wallpaper, writes it as PNG under the cache directory, then shares it
     * through a FileProvider URI whose authority is the package name, with beliefs as the chooser
     * title.
     */
    private void shareImage(int position) {
        InputStream in = getResources().openRawResource(wallpaperIds.get(position));
        Bitmap mapResource = BitmapFactory.decodeStream(in);
        try {
            in.close();
            File file = new File(this.getCacheDir(), cocktail);
            file.mkdirs();
            // This path joins the directory with transcript and the name pieces; the URI at 708
            // uses the same directory with a separator, so both point at one file only when
            // transcript is the path separator.
            FileOutputStream fOut = new FileOutputStream(file+transcript+ranging+morales+visual);
            // PNG is lossless, so Bitmap.compress ignores the quality value here.
            mapResource.compress(Bitmap.CompressFormat.PNG, compressQuality , fOut);
            fOut.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        File file = new File(this.getCacheDir(), cocktail);
        File dir = new File(file, ranging+morales+visual);
        Uri photoURI = FileProvider.getUriForFile(this, "com.Pridebex.Amoledbackgroundsimages", dir);
        if (photoURI != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The MIME type comes from the FileProvider for that URI.
            intent.setDataAndType(photoURI, getContentResolver().getType(photoURI));
            intent.putExtra(Intent.EXTRA_STREAM, photoURI);
            startActivity(Intent.createChooser(intent, beliefs));
        }
    }
    @Override
    protected void onDestroy() {
        // Ad resources are released before the activity is torn down.
        AdHelper.release(valves.this);
        super.onDestroy();
        // A decode still running is cancelled so it cannot touch views after destruction.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

          prefs = getSharedPreferences("agreeing", MODE_PRIVATE);

        resumeCount++;

        prefs.getString("dominic", serie).equals(bobby);

        // The resume right after onCreate is skipped; from the second resume on, allow becomes
        // true.
        if (resumeCount > 1) {

            boolean allow = false;

            if (resumeCount == 2) {
                prefs.getString("dominic", serie).equals(weighted);
                allow = true;
            }

            if (resumeCount > 2) allow = true;

            if (allow) {

                // Uses savedConfig as last set by applyRules, showInterstitial or the adapter.
                if (savedConfig.believing22 == null) savedConfig.believing22 = "";
                AdSlot set = new AdSlot(savedConfig.believing22);
                if ((AdHelper.getShowsToday(this, preaching) < set.limit) &&
                        (AdHelper.getClicksToday(this, preaching) < set.priority)
                        && (prefs.getLong("dwijaraj", 0) < 1) && (prefs.getBoolean("abilities", false))
                ) {

                    // When isPreloadReady is true, release runs first and the preload is started only if
                    // AdHelper.preloadPlacement differs from preaching.
                    if (AdHelper.isPreloadReady(valves.this)) {
                        // A ready preload already made for preaching is kept; one for another
                        // placement is released and replaced.
                        if (!AdHelper.preloadPlacement.equals(preaching)) {
                            AdHelper.release(this);
                            AdHelper.setNetwork(set.adType);
                            AdHelper.preload(set.adId, this, preaching);
                        }
                    } else {
                        AdHelper.setNetwork(set.adType);
                        AdHelper.preload(set.adId, this, preaching);
                    }
                }
            }


            if (!allow) {
                finish();
            }
        }

    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // If we have a loading task already, we cancel it
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            // Stops a previous decode so only the newest selection updates the preview.
            loadTask.cancelLoad();
        }


        if (skipLoad == false) {
            // The position is passed to doInBackground, which indexes wallpaperIds with it.
            loadTask = (WallpaperLoadTask) new WallpaperLoadTask(this).execute(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * Decodes a full wallpaper off the main thread and shows it in wallpaperView unless the decode
     * was cancelled.
     */
    class WallpaperLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        valves activity;
        BitmapFactory.Options options;

        WallpaperLoadTask(valves fieldViewer) {
            activity = fieldViewer;

            options = new BitmapFactory.Options();

            options.inDither = false;

            // Full 32-bit colour without decode dithering; dithering is applied to the drawable
            // instead.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        void cancelLoad() {
            // Asks BitmapFactory to stop the decode as well as cancelling the task.
            options.requestCancelDecode();
            cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // A task cancelled before it started skips the decode.
            if (isCancelled()) return null;
            try {
                return BitmapFactory.decodeResource(activity.getResources(),
                        activity.wallpaperIds.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                // Out of memory yields null, which onPostExecute ignores.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null) return;

            // mCancel is set by requestCancelDecode, so a bitmap from a cancelled decode is
            // recycled instead of shown.
            if (!isCancelled() && !options.mCancel) {
                // Help the GC
                if (activity.currentBitmap != null) activity.currentBitmap.recycle();


                final ImageView view = activity.wallpaperView;
                view.setImageBitmap(b);
                valves.setCurrentBitmap(activity, b);
                Drawable wallpaperDrawable = view.getDrawable();
                wallpaperDrawable.setFilterBitmap(true);
                wallpaperDrawable.setDither(true);


                view.postInvalidate();

                // Clears the activity's reference once this task has shown its result.
                valves.setLoadTask(activity, null);
            } else if (b != null) {
                b.recycle();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingPermissionAction == 1) {
                if (saveWallpaperToDownloads(gallery.getSelectedItemPosition())) {
                    operations();
                }
            }
            if (pendingPermissionAction == 2) {
                shareImage(gallery.getSelectedItemPosition());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to AdHelper.
        AdHelper.onResult(requestCode, resultCode, data);
    }

    /**
     * Sets markers from R.array.shaukat at this position. operations then uses it, so this call
     * must come first. Returns false when the file could not be written.
     */
    private boolean saveWallpaperToDownloads(int position) {
        InputStream bitmapStream = getResources().openRawResource(wallpaperIds.get(position));
        BitmapFactory.decodeStream(bitmapStream);
        String[] staticValues = getResources().getStringArray(R.array.shaukat);
        // The position indexes R.array.shaukat directly, while wallpaperIds skips names that did
        // not resolve, so the two match only when every name resolves.
        markers = staticValues[position];

        // Target is the public Downloads directory path plus transcript, pref "chronicle",
        // delegate, markers, morales and gadget.
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath() + transcript
                + prefs.getString("chronicle", serie) + delegate + markers + morales + gadget;


        // Now write the resource to the newly made file
        File file2save = new File(filePath);

        int id = getResources().getIdentifier(markers, jelsoft, getPackageName());
        InputStream is = getResources().openRawResource(id);
        try {
            bitmapStream.close();
            // On IOException the method returns false, so the caller does not run operations.
            copyStream(is, file2save);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Creates parent directories and the file, copies in 1024-byte chunks, closes both streams,
     * then adds the file to the media store.
     */
    public void copyStream(InputStream is, File file2save) throws IOException {

        file2save.getParentFile().mkdirs();
        file2save.createNewFile();

        FileOutputStream fos = new FileOutputStream(file2save);
        byte[] buffer = new byte[1024];
        int len;
        // read returns -1 at end of stream, which ends the loop.
        while ((len = is.read(buffer)) > 0){
            fos.write(buffer, 0, len);
        }
        is.close();
        fos.close();
        registerMedia(file2save);
    }

    private void registerMedia(File savedFile) {
        // Add the new file to the media store
        ContentValues values = new ContentValues();
        values.put(delegate + sexcam, savedFile.getAbsolutePath());
        values.put(abhishek, ranging + ("/*"));
        values.put(smoking, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns true when the directory already exists or mkdirs creates it, false when creation
     * fails.
     */
    public static boolean ensureDirectory(String parent) {
        File dir = new File(parent);
        if ((!dir.exists())) {
            if (!dir.mkdirs()) {
                Log.e("picasso :: ", "blogroll");
                return false;
            }
        }
        return true;
    }
    public boolean isPlayServicesAvailable(Context context) {
        final int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return (code == ConnectionResult.SUCCESS);
    }
    // Decode the bundled key/value resource into the shared preferences
    private String loadPreferenceDefaults() {
        // Reads the whole raw resource, decodes it with xorDecode, and stores each quoted
        // key/value pair as a string pref; on IOException nothing is stored and the error is
        // logged.
        BufferedReader reader = null;
        try {
            String xml = serie;
            InputStream is = getResources().openRawResource(R.raw.curtains);
            reader = new BufferedReader(new InputStreamReader(is));
            char[] buffer = new char[is.available()];
            reader.read(buffer);
            reader.close();
            xml = new String(buffer);

            // The decode key is built by xorHex from two fixed strings, and xorDecode repeats it
            // over the message.
            xml = xorDecode(xml, xorHex("com.Pridebex.Amoledbackgroundsimagesgoogle","segamisdnuorgkcabdelomA.repapllawdelomA.moc"));

            editor = prefs.edit();
            // Each line is split on double quotes; one with at least four parts uses part 1 as key
            // and part 3 as value, so a"key"b"value" stores "value" under "key".
            String vals[] = xml.split("\n");
            String content;
            String key;
            String value;
            String split1[];
            for (int i = 0; i < vals.length; i++) {
                content = vals[i];
                split1 = content.split("\"");
                if (split1.length > 3) {
                    key = split1[1];
                    value = split1[3];
                    editor.putString(key, value);
                }
            }
            editor.apply();
            // Fetched again so onCreate's later reads see the values just written.
            prefs = getSharedPreferences("agreeing", MODE_PRIVATE);
            return "";
        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        }finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
        return "";
    }
    /**
     * Turns each pair of hex digits in msg into a char by XOR with the matching key char; example:
     * pair "6B" is 107, and XOR with ' ' (32) gives 75, 'K'.
     */
    private static String xorDecode(String msg, String key) {
        StringBuilder sb = new StringBuilder();
        int parsed;
        int keyChar;

        //Double key until it covers half the message length
        while(key.length()<(msg.length()/2)){
            key += key;
        }

        for(int i=0; i < msg.length();i+=2){
            parsed = Integer.parseInt(msg.substring(i,i+2),16);//hex to dec
            keyChar = key.charAt(i/2);
            sb.append((Character.toString((char)(parsed^keyChar))));
        }

        return sb.toString();
    }
    /**
     * XORs each char of a with the char at the same index of b and joins the results as two-digit
     * lowercase hex; example: 'a' (97) XOR 'b' (98) is 3, giving "03".
     */
    private static String xorHex(String a, String b) {
        String out = "";

        //If key is shorter than msg, double key until it is the right size
        while(b.length() < a.length()){
            b+=b;
        }

        for(int i = 0; i < a.length(); i++){
            String hex = Integer.toHexString(Integer.valueOf(a.charAt(i)) ^ Integer.valueOf(b.charAt(i)));
            // Results below 16 get a leading zero so each char always takes two hex digits.
            if(hex.length()<2) hex = "0" + hex;
            if(i==0)
                out = hex;
            else
                out += hex;
        }
        return  out;
    }
    private void requestStoragePermission() {
        // The request code is the field's value, 0 unless set; onRequestPermissionsResult does not
        // check it.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                , permissionRequestCode);

    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // No active network, or one not yet connected, counts as offline.
        return ni != null && ni.isConnected();
    }
}
