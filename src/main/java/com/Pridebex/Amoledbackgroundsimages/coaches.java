package com.Pridebex.Amoledbackgroundsimages;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;

/**
 * Opened by valves when the campaign's suggest is 1: sends the user to the store page of the app
 * the campaign names in pachaimani, then closes.
 */
public class coaches extends Activity {

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        SharedPreferences prefs = this.getSharedPreferences("agreeing", MODE_PRIVATE);

        CampaignSettings chatsObj = new Gson().fromJson(prefs.getString("metabolism", ""), CampaignSettings.class);

        try {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(prefs.getString("rulings", "") + chatsObj.pachaimani)));
        } catch (ActivityNotFoundException a) {
        }

        finish();
    }
}
