/*
 * Shows a page of eight image tiles, each with a title from its own prefs key and a link caption
 * from "loren"; tapping a tile's image reads another prefs key and passes it to openLink. onCreate
 * also writes the "emergence" value to "dominic", sets a drawable background, and shows one
 * interstitial through AdHelper when the slot from believing41 passes its limits. A share item in
 * the options menu sends webUrl followed by this app's package name. Values are read once in
 * onCreate, except each tile's target key, which is read at tap time.
 */
package com.Pridebex.Amoledbackgroundsimages;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class orchid extends Activity {

    /**
     * Copies of prefs values taken once in onCreate; each falls back to defaultValue when its key
     * is absent.
     */
    String adKey, shareType, webUrl, intentUrlPrefix, storedPrefix, defaultValue, loaderText, urlPrefix, targetAppPackage, storedText;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;


    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.utensils);

        prefs = this.getSharedPreferences("agreeing", MODE_PRIVATE);

        defaultValue = "";

        // Written to "dominic" below; after a return from here, mariah's onResume finishes mariah
        // unless this value equals one of the values it compares against.
        loaderText = prefs.getString("emergence", defaultValue);

        adKey = prefs.getString("bulb", defaultValue);

        intentUrlPrefix = prefs.getString("offence", defaultValue);

        webUrl = prefs.getString("church", defaultValue);

        urlPrefix = prefs.getString("rulings", defaultValue);

        storedPrefix = prefs.getString("jaguar", defaultValue);


        targetAppPackage = prefs.getString("gloucester", defaultValue);

        shareType = prefs.getString("celtic", defaultValue);


        storedText = prefs.getString("meal", defaultValue);


        // CHANGE LOADER TEXT


        getSharedPreferences("agreeing", MODE_PRIVATE).edit().putString("dominic", loaderText).apply();



        final Button closeButton = this.findViewById(R.id.irving);

        closeButton.setOnClickListener(new CloseListener(this));


        TextView headerTextView = this.findViewById(R.id.namibia);
        headerTextView.setText(prefs.getString("multitude", defaultValue));

        TextView item1TitleTextView = this.findViewById(R.id.attack);
        item1TitleTextView.setText(prefs.getString("nesting", defaultValue));

        ImageView item1ImageView = this.findViewById(R.id.divorce);

        TextView item1LinkTextView = this.findViewById(R.id.collateral);
        // All eight link captions use the same "loren" text; only the titles and targets differ
        // per tile.
        item1LinkTextView.setText(prefs.getString("loren", defaultValue));

        item1ImageView.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                // The target key is read at tap time, so a value changed after onCreate is used;
                // openLink resolves the link itself.
                openLink( orchid.this, prefs.getString("fayette", defaultValue));
            }
        } );

        TextView item2TitleTextView = this.findViewById(R.id.nguyen);
        item2TitleTextView.setText(prefs.getString("maze", defaultValue));

        ImageView item2ImageView = this.findViewById(R.id.schooling);

        TextView item2LinkTextView = this.findViewById(R.id.checklist);
        item2LinkTextView.setText(prefs.getString("loren", defaultValue));



        item2ImageView.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                openLink(  orchid.this, prefs.getString("naathim", defaultValue));
            }
        } );




        TextView item3TitleTextView = this.findViewById(R.id.chords);
        item3TitleTextView.setText(prefs.getString("bedding", defaultValue));

        ImageView item3ImageView = this.findViewById(R.id.gratitude);

        TextView item3LinkTextView = this.findViewById(R.id.avid);
        item3LinkTextView.setText(prefs.getString("loren", defaultValue));


        item3ImageView.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                openLink(  orchid.this, prefs.getString("baankebihaari", defaultValue));
            }
        } );


        TextView item4TitleTextView = this.findViewById(R.id.irumporai);
        item4TitleTextView.setText(prefs.getString("fragrance", defaultValue));


        ImageView item4ImageView = this.findViewById(R.id.cruising);

        TextView item4LinkTextView = this.findViewById(R.id.volunteer);
        item4LinkTextView.setText(prefs.getString("loren", defaultValue));


        item4ImageView.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                openLink( orchid.this, prefs.getString("finnish", defaultValue));
            }
        } );

        TextView item5TitleTextView = this.findViewById(R.id.affordable);
        item5TitleTextView.setText(prefs.getString("pairs", defaultValue));

        ImageView item5ImageView = this.findViewById(R.id.sinclair);

        TextView item5LinkTextView = this.findViewById(R.id.taboo);
        item5LinkTextView.setText(prefs.getString("loren", defaultValue));



        item5ImageView.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                openLink( orchid.this, prefs.getString("negligence", defaultValue));
            }
        } );


        TextView item6TitleTextView = this.findViewById(R.id.ngos);
        item6TitleTextView.setText(prefs.getString("clubhouse", defaultValue));


        ImageView item6ImageView = this.findViewById(R.id.hopper);

        TextView item6LinkTextView = this.findViewById(R.id.serum);
        item6LinkTextView.setText(prefs.getString("loren", defaultValue));



        item6ImageView.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                openLink(  orchid.this, prefs.getString("boiling", defaultValue));
            }
        } );

        TextView item7TitleTextView = this.findViewById(R.id.indradutt);
        item7TitleTextView.setText(prefs.getString("referring", defaultValue));



        ImageView item7ImageView = this.findViewById(R.id.dwell);

        TextView item7LinkTextView = this.findViewById(R.id.weak);
        item7LinkTextView.setText(prefs.getString("loren", defaultValue));


        item7ImageView.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                openLink(  orchid.this, prefs.getString("giclee", defaultValue));
            }
        } );



        TextView item8TitleTextView = this.findViewById(R.id.abhrakasin);
        item8TitleTextView.setText(prefs.getString("drosophila", defaultValue));




        ImageView item8ImageView = this.findViewById(R.id.sweep);

        TextView item8LinkTextView = this.findViewById(R.id.technics);
        item8LinkTextView.setText(prefs.getString("loren", defaultValue));


        item8ImageView.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                openLink( orchid.this, prefs.getString("ovarian", defaultValue));
            }
        } );


        final RelativeLayout lLayout = this.findViewById(R.id.mainLL);
        lLayout.setBackgroundColor(Color.BLACK);
        lLayout.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.spice)));



        Gson gson = new Gson();

        String jsonChat = prefs.getString("metabolism", defaultValue);

        // Needs "metabolism" to hold a JSON object, since Gson returns null for empty text and
        // chatsObj is read next.
        CampaignSettings chatsObj= gson.fromJson(jsonChat, CampaignSettings.class);





        if (chatsObj.believing41 == null) {
            chatsObj.believing41 = "";
        }

        AdHelper.init(this);

        // believing41 is this screen's own slot, separate from mariah's believing31 and
        // believing32.
        AdSlot adConfig = new AdSlot( chatsObj.believing41);

        // && short-circuits, so AdHelper.shouldShow runs only after the other checks pass. The "dwijaraj"
        // < 1 test matches the one in mariah, so no call is made once a primary tap has been
        // recorded there.
        boolean showAd = AdHelper.getShowsToday(this, adKey) < adConfig.limit && AdHelper.getClicksToday(this, adKey) < adConfig.priority && prefs.getLong("dwijaraj", 0) < 1 && prefs.getBoolean("abilities", false) && AdHelper.shouldShow(this, adKey, adConfig.frequency, adConfig.minDelay, adConfig.timeout);

        if (showAd) {

            AdHelper.setNetwork(adConfig.adType);

            // Loaded and shown at once under adKey, which comes from "bulb".
            AdHelper.loadAndShow(adConfig.adId, this, adConfig.extra, adKey);
        }
    }

    /**
     * Inflates R.menu.menu, whose action_share item is handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {

        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate( R.menu.menu, menu );
        return super.onCreateOptionsMenu( menu );
    }


    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {

        int id = item.getItemId();

        // Sends webUrl + package name as EXTRA_TEXT with the MIME type from "celtic"; if no app
        // matches, startActivity throws ActivityNotFoundException.
        if ( id == R.id.action_share ) {

            final Intent send = new Intent();
            send.setAction(Intent.ACTION_SEND);
            send.putExtra(Intent.EXTRA_TEXT, webUrl + this.getPackageName());
            send.setType(shareType);
            startActivity(send);

            return true;
        }

        return super.onOptionsItemSelected( item );
    }


    protected void onPause() {

        super.onPause();


    }


    protected void onResume() {

        super.onResume();

    }




    /**
     * Resolves links the same way as mariah.openLink: an activity from targetAppPackage that
     * handles intentUrlPrefix + packageWebLink is started directly in a new, reset task, and
     * otherwise webUrl + packageWebLink goes to any ACTION_VIEW handler. An
     * ActivityNotFoundException from either start reaches the tile's click handler.
     */
    public void openLink(Context c, String packageWebLink) {

        final Intent webPageLink = new Intent(Intent.ACTION_VIEW, Uri.parse(intentUrlPrefix + packageWebLink));
        boolean openedInApp = false;

        PackageManager pm = c.getPackageManager();
        List<ResolveInfo> resList = pm.queryIntentActivities(webPageLink, 0);

        // The first resolver from targetAppPackage wins, and the rest are not tried.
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


    /**
     * Every activity result goes unchanged to AdHelper.onResult.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        AdHelper.onResult(requestCode, resultCode, data);
    }

    /**
     * Public and taking a View, so its signature fits an android:onClick attribute in a layout; it
     * closes the page the same way CloseListener does.
     */
    public void exits( View view ) {

        finish();
    }

    /**
     * Finishes the orchid it was built with; attached to closeButton.
     */
    class CloseListener implements View.OnClickListener {

        final orchid activity;

        CloseListener( orchid activityObj) {

            this.activity = activityObj;
        }

        @Override
        public void onClick(View v) {

            activity.finish();

        }
    }
}
