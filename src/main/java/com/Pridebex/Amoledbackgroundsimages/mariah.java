/*
 * Runs a screen with two labelled buttons whose texts, links, ad keys and limits come from the
 * "agreeing" SharedPreferences file, including CampaignSettings JSON under "metabolism" that Gson
 * parses. onCreate reads that state, picks an image and layout from several counters, shows or
 * preloads interstitials through AdHelper, and writes defaultValue to the shared "dominic" key.
 * The primary button opens a link through openLink, an external URL or orchid; the secondary
 * button shows the preloaded ad or closes the screen. Each time the screen comes back to the
 * foreground, onResume compares "dominic", which normal and orchid also write, against stored
 * values to decide whether to preload again or finish.
 */
package com.Pridebex.Amoledbackgroundsimages;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class mariah extends Activity {

    Button primaryButton, secondaryButton;

    /**
     * Copied once from prefs in onCreate; later taps and resumes compare against these copies, so
     * edits to the same keys after onCreate are not seen through these fields.
     */
    String homeValue, storedTextA, expectedValue, matchValueA, webUrl, secondaryAdKey, normalLoaderValue, matchValueB, intentUrlPrefix, defaultFlagsText, storedPrefix, storedTextB, defaultValue, storedTextC, primaryAdKey, storedTextD, storedTextE, emptyValue, targetPackage, urlPrefix, targetAppPackage, alternateValue;
    private InterstitialAd interstitialAd;
    int intentFlags;

    SharedPreferences prefs;

    /**
     * Number of onResume calls since onCreate reset it to 0.
     */
    long resumeCount;

    SharedPreferences.Editor editor;

    String storedTextF, storedTextG;

    /**
     * Persisted counters read in onCreate; clickCount mirrors "dwijaraj" and adCount mirrors
     * "hardship", and each is also raised in memory when its prefs value is incremented.
     */
    long counterB, counterC, counterD, counterA, counterE, clickCount, adCount;

    CampaignSettings chatsHolder;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        resumeCount = 0;

        chatsHolder = new CampaignSettings();

        prefs = this.getSharedPreferences("agreeing", MODE_PRIVATE);

        defaultValue = prefs.getString("config", "");

        primaryAdKey = prefs.getString("suhail", "");

        secondaryAdKey = prefs.getString("breeds", "");

        normalLoaderValue = prefs.getString("newbies", "");

        alternateValue = prefs.getString("janamejayjanardan", "");

        homeValue = prefs.getString("offenders", "");

        targetPackage = prefs.getString("oyster", "");

        matchValueA = prefs.getString("oma", "");

        matchValueB = prefs.getString("calhoun", "");

        targetAppPackage = prefs.getString("gloucester", "");

        emptyValue = "";

        storedTextA = prefs.getString("slim", "");

        storedTextB = prefs.getString("erin", "");

        storedTextC = prefs.getString("mates", "");

        storedTextE = prefs.getString("band", "");

        storedTextF = prefs.getString("jesse", "");

        storedTextG = prefs.getString("ashis", "");

        storedTextD = prefs.getString("magic", "");

        intentUrlPrefix = prefs.getString("offence", "");

        webUrl = prefs.getString("church", "");

        urlPrefix = prefs.getString("rulings", "");

        storedPrefix = prefs.getString("jaguar", "");

        defaultFlagsText = prefs.getString("surgical", "");

        expectedValue = prefs.getString("panty", "");

        // The flags for the external-link intent come from "cancer", falling back to the
        // "surgical" text; Integer.parseInt throws NumberFormatException for text that is not a
        // decimal int, which ends onCreate here.
        intentFlags = Integer.parseInt(prefs.getString("cancer", defaultFlagsText));

        prefs = this.getSharedPreferences("agreeing", MODE_PRIVATE);

        // Seeds "dominic" with defaultValue so that the first return to this screen matches the
        // defaultValue branch in onResume and keeps the activity open.
        prefs.edit().putString("dominic", defaultValue).apply();

        Gson gson = new Gson();

        String jsonChat = prefs.getString("metabolism", "");

        // Gson returns null for empty text, so the reads of chatsObj below need "metabolism" to
        // hold a JSON object.
        CampaignSettings chatsObj = gson.fromJson(jsonChat, CampaignSettings.class);

        counterA = prefs.getLong("fund", 0 );
        counterB = prefs.getLong("delphi", 0 );
        counterC = prefs.getLong("neighbor", 0 );
        counterD = prefs.getLong("dose", 0 );
        counterE = prefs.getLong("raakaa", 0 );
        clickCount = prefs.getLong("dwijaraj", 0 );
        adCount = prefs.getLong("hardship", 0 );


        setContentView(R.layout.guadeloupe);

        primaryButton = this.findViewById(R.id.nishikanta);
        primaryButton.setText(prefs.getString("ramps", ""));

        secondaryButton = this.findViewById(R.id.partial);
        secondaryButton.setText(prefs.getString("sudhamay", ""));

        primaryButton.setOnClickListener(new PrimaryButtonListener(this));


        secondaryButton.setOnClickListener(new SecondaryButtonListener(this));

        ImageView imgRate = this.findViewById(R.id.rate_5star_img);

        Button songsButton = this.findViewById(R.id.songs);

        Button closeButton = this.findViewById(R.id.comcast);

        // The extra button starts hidden and becomes visible only in the layout-change branch
        // below; like closeButton, it just finishes the activity.
        songsButton.setVisibility(View.GONE);

        songsButton.setOnClickListener(new CloseListener(this));
        closeButton.setOnClickListener(new CloseListener(this));

        if (chatsObj.believing31 == null) {
            chatsObj.believing31 = "";
        }

        AdHelper.init(this);

        // The slot's limit, priority, frequency, minDelay, timeout, adType, adId and extra all
        // come from believing31, which the check above keeps from being null.
        AdSlot primaryAdConfig = new AdSlot( chatsObj.believing31);

        // && short-circuits, so AdHelper.shouldShow runs only when the three limit checks and the
        // "abilities" flag all pass.
        boolean showPrimaryAd = AdHelper.getShowsToday(this, primaryAdKey) < primaryAdConfig.limit && AdHelper.getClicksToday( this, primaryAdKey) < primaryAdConfig.priority && prefs.getLong("dwijaraj", 0) < 1 && prefs.getBoolean("abilities", false) && AdHelper.shouldShow(this, primaryAdKey, primaryAdConfig.frequency,  primaryAdConfig.minDelay, primaryAdConfig.timeout);

        // Picks the image: "rejects" when nothing has been shown for targetPackage, no primary ad
        // is due, no primary tap has been recorded and adCount is below 5; otherwise "enhance".
        // PrimaryButtonListener repeats this test, without the showPrimaryAd term, to choose its
        // branch.
        if (AdHelper.getShowsToday(this, targetPackage) == 0 && !showPrimaryAd && clickCount < 1 && adCount < 5) {

            imgRate.setImageResource(R.drawable.rejects);

            // Parses "metabolism" again, so chatsObj is a new object here and believing32 needs
            // its own null check.
            chatsObj = gson.fromJson(prefs.getString("metabolism", ""), CampaignSettings.class);

            if (chatsObj.believing32 == null) {
                chatsObj.believing32 = "";
            }

            // Java groups this as ((A || B) && counterA + counterB > heather && vrajesh matches)
            // || (counterC + counterD > 15 && counterA + counterB > 1). For example, counterC 10,
            // counterD 6 and counterA + counterB 2 give 16 > 15 and 2 > 1, so the branch runs
            // whatever the first group gives.
            if ((!prefs.getBoolean("abilities", false) || AdHelper.getShowsToday(this, targetPackage) == 0) && counterA + counterB > chatsObj.heather && chatsObj.vrajesh.equals(expectedValue) || counterC + counterD > 15 && counterA + counterB > 1) {

                // hide the secondary button, center the primary one and show the extra close button
                this.findViewById(R.id.partial).setVisibility(View.GONE);

                Button centeredButton = this.findViewById(R.id.nishikanta);
                // The cast needs the button's parent to be a RelativeLayout; ALIGN_PARENT_RIGHT is
                // cleared before CENTER_IN_PARENT is added, and setLayoutParams applies both.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) centeredButton.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                centeredButton.setLayoutParams(layoutParams);

                songsButton.setVisibility(View.VISIBLE);

                // Once "hardship" reaches 5, the adCount < 5 test fails on later launches, so
                // starting from 0 this layout appears at most five times.
                editor = prefs.edit();
                editor.putLong("hardship", prefs.getLong("hardship", 0) + 1);
                editor.apply();

                prefs = this.getSharedPreferences("agreeing", MODE_PRIVATE);

                adCount++;
            }
        } else {

            imgRate.setImageResource(R.drawable.enhance);
        }

        TextView descriptionHolder = this.findViewById(R.id.uniprotkb);
        descriptionHolder.setText(prefs.getString("stance", ""));

        // Only the primary slot is loaded and shown at once; the secondary slot below is only
        // preloaded, and SecondaryButtonListener shows it.
        if (showPrimaryAd) {

            AdHelper.setNetwork(primaryAdConfig.adType);

            AdHelper.loadAndShow(primaryAdConfig.adId, this, primaryAdConfig.extra, primaryAdKey);
        }

        // Needed on the "enhance" path, where chatsObj still comes from the first parse.
        if (chatsObj.believing32 == null) {
            chatsObj.believing32 = "";
        }

        AdSlot secondaryAdConfig = new AdSlot( chatsObj.believing32);

        // Same caps as the primary test but without AdHelper.shouldShow, so a preload can happen
        // even when a show would be refused at tap time.
        if (AdHelper.getShowsToday(this, secondaryAdKey) < secondaryAdConfig.limit && AdHelper.getClicksToday( this, secondaryAdKey) < secondaryAdConfig.priority && prefs.getLong("dwijaraj", 0) < 1 && prefs.getBoolean("abilities", false) ) {

            AdHelper.setNetwork(secondaryAdConfig.adType);

            AdHelper.preload(secondaryAdConfig.adId, this, secondaryAdKey);
        }
    }

    protected void onDestroy() {

        // reset the loader text
        prefs.edit().putString("dominic", defaultValue).apply();

        super.onDestroy();

    }

    protected void onResume() {


        super.onResume();

        resumeCount++;

        // Example: onCreate sets 0, and the first onResume makes it 1 and does nothing; after an
        // ad or another activity closes, the next onResume makes it 2 and runs this block.
        if (resumeCount > 1) {

            // 1 keeps the activity and refreshes the secondary preload; 0 finishes it.
            int stayOpen = 0;

            // normal writes its "newbies" value, which equals normalLoaderValue, so returning from
            // normal keeps this screen open; orchid writes its "emergence" value, so returning
            // from orchid finishes this screen unless that value equals one of the three compared
            // here.
            if (resumeCount > 1) {

                // The first matching branch wins if two of these stored values are equal. A
                // "dominic" value that matches none of them, such as homeValue written before an
                // external link, leaves stayOpen at 0, and the activity finishes below.
                if (prefs.getString("dominic", "").equals(normalLoaderValue)) {

                    stayOpen =1;

                } else if (prefs.getString("dominic", "").equals(alternateValue)) {

                    // If AdHelper.shownPlacement equals neither key, stayOpen stays 0 and the
                    // activity finishes.
                    if (AdHelper.shownPlacement.equals(primaryAdKey)) {

                        stayOpen = 1;

                    } else if (AdHelper.shownPlacement.equals(secondaryAdKey)) {

                        stayOpen = 0;
                    }


                } else if (prefs.getString("dominic", "").equals(defaultValue)) {

                    stayOpen =1;

                }



            }

            if (stayOpen == 1) {

                Gson gson = new Gson();

                String jsonChat = prefs.getString("metabolism", "");

                CampaignSettings chatsObj= gson.fromJson(jsonChat, CampaignSettings.class);

                if (chatsObj.believing32 == null) {
                    chatsObj.believing32 = "";
                }

                AdSlot secondaryAdConfig = new AdSlot( chatsObj.believing32);

                if (AdHelper.getShowsToday(this, secondaryAdKey) < secondaryAdConfig.limit && AdHelper.getClicksToday(this, secondaryAdKey) < secondaryAdConfig.priority && prefs.getLong("dwijaraj", 0) < 1 && prefs.getBoolean("abilities", false)) {

                    // Any ad already preloaded for a placement other than secondaryAdKey is
                    // released and replaced with a secondary preload.
                    if (AdHelper.isPreloadReady(this)) {

                        // When AdHelper.isPreloadReady is true and AdHelper.preloadPlacement equals secondaryAdKey,
                        // nothing at all happens on this resume.
                        boolean alreadyPreloaded = AdHelper.preloadPlacement.equals(secondaryAdKey);

                        if (!alreadyPreloaded) {

                            AdHelper.release(this);

                            AdHelper.setNetwork(secondaryAdConfig.adType);

                            AdHelper.preload(secondaryAdConfig.adId, this, secondaryAdKey);
                        }

                    } else {

                        AdHelper.setNetwork(secondaryAdConfig.adType);

                        AdHelper.preload(secondaryAdConfig.adId, this, secondaryAdKey);
                    }


                }

            }

            // Both outcomes leave "dominic" at defaultValue, so a later resume with no other write
            // in between takes the defaultValue branch and stays open.
            if (stayOpen == 0) {

                // set loader value
                prefs.edit().putString("dominic", defaultValue).apply();

                finish();


            } else {

                prefs.edit().putString("dominic", defaultValue).apply();

            }
        }


    }

    /**
     * Finishes the activity it was built with; attached to both closeButton and the extra button.
     */
    class CloseListener implements View.OnClickListener {

        final mariah activity;

        CloseListener( mariah activityObj) {

            this.activity = activityObj;
        }

        @Override
        public void onClick(View v) {

            activity.finish();

        }
    }

    class SecondaryButtonListener implements View.OnClickListener {

        final mariah activity;

        SecondaryButtonListener( mariah activityObj) {

            this.activity = activityObj;
        }

        /**
         * The config is reparsed from prefs on every tap, so changes to "metabolism" since
         * onCreate take effect. The activity stays open only when the ad checks pass and
         * AdHelper.isPreloadReady is true.
         */
        @Override
        public void onClick(View v) {


            Gson gson = new Gson();

            String jsonChat = prefs.getString("metabolism", "");

            CampaignSettings chatsObj= gson.fromJson(jsonChat, CampaignSettings.class);

            if (chatsObj.believing32 == null) {
                chatsObj.believing32 = "";
            }

            AdSlot secondaryAdConfig = new AdSlot( chatsObj.believing32);

            // Unlike the preload test in onCreate, this one also asks AdHelper.shouldShow with the
            // slot's frequency, minDelay and timeout.
            if (AdHelper.getShowsToday(this.activity, secondaryAdKey) < secondaryAdConfig.limit && AdHelper.getClicksToday(this.activity, secondaryAdKey) < secondaryAdConfig.priority && prefs.getLong("dwijaraj", 0) < 1 && prefs.getBoolean("abilities", false) && AdHelper.shouldShow(this.activity, secondaryAdKey, secondaryAdConfig.frequency, secondaryAdConfig.minDelay, secondaryAdConfig.timeout)) {

                if (AdHelper.isPreloadReady(this.activity)) {

                    // The activity stays open here; when the ad closes, onResume decides from
                    // "dominic" whether it remains.
                    AdHelper.showPreloaded( this.activity, secondaryAdConfig.extra, secondaryAdKey );
                } else {

                    activity.finish();
                }


            } else {

                activity.finish();
            }

        }
    }

    /**
     * Sends the primary tap to one of three destinations: the openLink target, an external URL
     * built from urlPrefix and "parin", or the orchid activity.
     */
    class PrimaryButtonListener implements View.OnClickListener {

        final mariah activity;

        CampaignSettings chatsData;

        PrimaryButtonListener(mariah activityObj) {

            // Parsed once, when onCreate builds the listener, so later changes to "metabolism" do
            // not reach it; zyban must be non-null for the else branch.
            chatsData = new Gson().fromJson(prefs.getString("metabolism", ""), CampaignSettings.class);

            this.activity = activityObj;
        }

        @Override
        public void onClick(View v) {

            // After a successful link open, "dwijaraj" is at least 1, and from then on every ad
            // test that needs "dwijaraj" < 1 fails.
            if (AdHelper.getShowsToday(this.activity, targetPackage) == 0  && activity.clickCount < 1 && activity.adCount < 5) {

                try {

                    openLink(this.activity, this.activity.getPackageName());

                    // Counted only when openLink returned without throwing; clickCount is raised
                    // too, so a second tap in the same session takes the else branch.
                    activity.editor = activity.prefs.edit();
                    activity.editor.putLong("dwijaraj", activity.prefs.getLong("dwijaraj", 0 ) + 1);
                    activity.editor.apply();

                    prefs = activity.getSharedPreferences("agreeing", MODE_PRIVATE);

                    activity.clickCount++;

                } catch (ActivityNotFoundException anfe) {

                    activity.finish();
                }


            } else {

                // && binds tighter than ||: matchValueA needs counterA + counterB to be even,
                // while matchValueB matches at any count. Example: counterA 1 and counterB 2 give
                // an odd sum of 3, so only a zyban equal to matchValueB leads to the URL, and
                // anything else opens orchid.
                if (((activity.counterA + activity.counterB) % 2 == 0) && chatsData.zyban.toLowerCase().equals(matchValueA) || chatsData.zyban.toLowerCase().equals(matchValueB)) {

                    String parin = activity.prefs.getString("parin", "");
                    final Intent choicesViewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPrefix + parin));

                    choicesViewIntent.addFlags(intentFlags);

                    try {

                        // Written before startActivity so that onResume, on the return, sees
                        // homeValue instead of defaultValue.
                        activity.getSharedPreferences("agreeing", MODE_PRIVATE).edit().putString("dominic", homeValue).apply();

                        activity.startActivity(choicesViewIntent);
                    } catch (ActivityNotFoundException a) {

                        activity.finish();
                    }




                } else {

                    activity.startActivity(new Intent(activity, orchid.class));
                }

            }

        }
    }

    /**
     * Hands every activity result unchanged to AdHelper.onResult.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        AdHelper.onResult(requestCode, resultCode, data);
    }

    /**
     * Builds intentUrlPrefix + packageWebLink; if an activity that resolves it belongs to
     * targetAppPackage, that exact component is started in a new, reset task with CLEAR_TOP, and
     * otherwise a plain ACTION_VIEW for webUrl + packageWebLink is started. An
     * ActivityNotFoundException from either start reaches the caller, where PrimaryButtonListener
     * catches it and finishes.
     */
    public void openLink(Context c, String packageWebLink) {

        final Intent webPageLink = new Intent(Intent.ACTION_VIEW, Uri.parse(intentUrlPrefix + packageWebLink));
        boolean openedInApp = false;

        PackageManager pm = c.getPackageManager();
        List<ResolveInfo> resList = pm.queryIntentActivities(webPageLink, 0);
        // Stops at the first match, in the order PackageManager returns the resolvers.
        for (int i = 0; i < resList.size(); i++) {
            ResolveInfo res = resList.get(i);
            if (res.activityInfo.applicationInfo.packageName.equals( targetAppPackage)) {

                // If the package matches, open the link directly in that app

                final ActivityInfo activity = res.activityInfo;
                final ComponentName name = new ComponentName(res.activityInfo.applicationInfo.packageName, activity.name);
                webPageLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                webPageLink.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                webPageLink.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                webPageLink.setComponent(name);
                c.startActivity(webPageLink);
                openedInApp = true;
                break;
            }
        }

        if (!openedInApp) {
            // otherwise let any app handle the fallback link
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl + packageWebLink)));
        }
    }
}
