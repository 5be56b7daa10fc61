/*
 * Tests the orchid screen. Setup goes offline, decodes the bundled settings, stores a campaign
 * whose believing41 slot names the network in flats, and launches the screen. The tests then check
 * its texts against the preferences, the intents started by its item images, its share menu item
 * and its two closing views. The Play Store link format and the store-app lookup are the same ones
 * the mariah tests use.
 */
package com.Pridebex.Amoledbackgroundsimages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrchidTest {
    private orchid activity;

    @Before
    public void open() {
        Helpers.offline();
        Helpers.decodeSettings();
        CampaignSettings config = Helpers.campaign();
        // With this slot set, opening the screen counts one ad display under the bulb key, which
        // the first test checks.
        config.believing41 = Helpers.slot(Helpers.setting("flats"), "unit41");
        Helpers.storeCampaign(config);
        activity = Helpers.launch(orchid.class).get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithItsTextsBackgroundAndAd() {
        assertEquals(Helpers.setting("multitude"), text(R.id.namibia));
        // The two arrays are parallel: titles[i] must show setting(keys[i]), eight pairs in all.
        int[] titles = {R.id.attack, R.id.nguyen, R.id.chords, R.id.irumporai, R.id.affordable, R.id.ngos, R.id.indradutt, R.id.abhrakasin};
        String[] keys = {"nesting", "maze", "bedding", "fragrance", "pairs", "clubhouse", "referring", "drosophila"};
        for (int i = 0; i < titles.length; i++) assertEquals(Helpers.setting(keys[i]), text(titles[i]));
        // Every one of these eight labels shows the same loren text.
        for (int label : new int[]{R.id.collateral, R.id.checklist, R.id.avid, R.id.volunteer, R.id.taboo, R.id.serum, R.id.weak, R.id.technics}) {
            assertEquals(Helpers.setting("loren"), text(label));
        }
        assertNotNull(activity.findViewById(R.id.mainLL).getBackground());
        assertEquals(1, AdHelper.getShowsToday(activity, Helpers.setting("bulb")));
    }

    @Test
    public void anItemsImageOpensItsStoreLinkInTheStoreAppWhenItResolves() {
        // No store app resolves yet, so hopper falls back to a VIEW of the church link plus the
        // boiling value.
        activity.findViewById(R.id.hopper).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Helpers.setting("church") + Helpers.setting("boiling"), opened.getDataString());

        // Once this page resolves, divorce opens offence plus fayette in the app whose package is
        // set under gloucester.
        Uri page = Uri.parse(Helpers.setting("offence") + Helpers.setting("fayette"));
        Helpers.storeAppResolves(page);
        activity.findViewById(R.id.divorce).performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(page, opened.getData());
        assertEquals(Helpers.setting("gloucester"), opened.getComponent().getPackageName());
    }

    @Test
    public void shareSendsThisAppsLinkAsText() {
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Helpers.setting("celtic"), send.getType());
        assertEquals(Helpers.setting("church") + activity.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void closeAndTheHeaderFinish() {
        activity.findViewById(R.id.irving).performClick();
        assertTrue(activity.isFinishing());
        // The first activity is already finishing, so a fresh one is launched to test the header.
        activity = Helpers.launch(orchid.class).get();
        activity.findViewById(R.id.namibia).performClick();
        assertTrue(activity.isFinishing());
    }
}
