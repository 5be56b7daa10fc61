/*
 * Tests how a launched valves reconciles the campaign kept in preferences, JSON under metabolism
 * with its stamp under genetics, with the campaign node in the Realtime Database, and what its
 * rules then do. seed clears the node and reads the default stamp from the coal setting; remote
 * and local write either side, and the tests launch valves and read back the stored anish, the
 * stored stamp and the survey flag. Configs built with survey true carry the flowing setting in
 * additive, so a true survey preference afterwards shows that rules ran from such a config.
 */
package com.Pridebex.Amoledbackgroundsimages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CampaignTest {
    private DatabaseReference node;
    private long defaultStamp;

    @Before
    public void seed() {
        Helpers.decodeSettings();
        // Node path is the convex and latvian settings joined.
        node = FirebaseDatabase.getInstance().getReference(Helpers.setting("convex") + Helpers.setting("latvian"));
        // Cleared so each test starts with no remote campaign unless it writes one.
        node.setValue(null);
        defaultStamp = Long.parseLong(Helpers.setting("coal"));
    }

    private static CampaignSettings withAnish(long anish, boolean survey) {
        CampaignSettings config = Helpers.campaign();
        config.anish = anish;
        config.additive = survey ? Helpers.setting("flowing") : "";
        return config;
    }

    private void remote(long stamp, CampaignSettings config) {
        campaign change = new campaign();
        change.memoir = stamp;
        change.pressing = config;
        node.setValue(change);
    }

    private static void local(long stamp, CampaignSettings config) {
        Helpers.storeCampaign(config);
        Helpers.prefs().edit().putLong("genetics", stamp).commit();
    }

    private static long storedAnish() {
        return new Gson().fromJson(Helpers.setting("metabolism"), CampaignSettings.class).anish;
    }

    private static boolean rulesRan() {
        return Helpers.prefs().getBoolean("survey", false);
    }

    private campaign remoteCampaign() {
        // One-element array so the anonymous listener can hand back the value; Helpers.idle runs
        // the listener, and the result stays null when the node is empty.
        campaign[] read = new campaign[1];
        node.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(campaign.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        Helpers.idle();
        return read[0];
    }

    @Test
    public void noNodeUploadsTheDefaultsAndAppliesTheRules() {
        // With no node the app uploads its defaults, stamp coal, anish from bingo and pachaimani
        // from parin, yet keeps the local anish 1 and still runs the rules.
        local(defaultStamp, withAnish(1, true));
        Helpers.launch(valves.class);

        campaign uploaded = remoteCampaign();
        assertEquals(defaultStamp, uploaded.memoir);
        assertEquals(Long.parseLong(Helpers.setting("bingo")), uploaded.pressing.anish);
        assertEquals(Helpers.setting("parin"), uploaded.pressing.pachaimani);
        assertEquals(1, storedAnish());
        assertTrue(rulesRan());
    }

    @Test
    public void sameStampKeepsTheLocalCampaign() {
        // Equal stamps keep the local config even though the remote one differs.
        remote(defaultStamp, withAnish(42, false));
        local(defaultStamp, withAnish(1, true));
        Helpers.launch(valves.class);
        assertEquals(1, storedAnish());
        assertTrue(rulesRan());
    }

    @Test
    public void otherStampFetchesTheWholeCampaign() {
        // A different stamp replaces the local config and stamp with the remote ones; the rules
        // run from the remote config, whose survey is on.
        remote(7, withAnish(42, true));
        local(defaultStamp, withAnish(1, false));
        Helpers.launch(valves.class);
        assertEquals(42, storedAnish());
        assertEquals(7, Helpers.prefs().getLong("genetics", 0));
        assertTrue(rulesRan());
    }

    @Test
    public void remote999KeepsOnlyALocalCampaignAtLeastTheDefault() {
        // Remote stamp 999 keeps the local config while its stamp is at least the default; one
        // below the default takes the remote config and stamp 999.
        remote(999, withAnish(42, true));
        local(defaultStamp, withAnish(1, true));
        Helpers.launch(valves.class);
        assertEquals(1, storedAnish());
        assertTrue(rulesRan());

        local(defaultStamp - 1, withAnish(1, false));
        Helpers.launch(valves.class);
        assertEquals(42, storedAnish());
        assertEquals(999, Helpers.prefs().getLong("genetics", 0));
    }

    @Test
    public void offlineAppliesTheRulesOnlyForALocalCampaignAtLeastTheDefault() {
        Helpers.offline();
        // Offline, a local stamp below the default runs no rules and uploads nothing; at the
        // default the rules run from the local config.
        local(defaultStamp - 1, withAnish(1, true));
        Helpers.launch(valves.class);
        assertFalse(rulesRan());
        assertNull(remoteCampaign());

        local(defaultStamp, withAnish(1, true));
        Helpers.launch(valves.class);
        assertTrue(rulesRan());
    }

    @Test
    public void abilitiesAreClearedWhenTheRandomSlotExceedsBhojaraja() {
        Helpers.offline();
        CampaignSettings config = withAnish(1, false);
        // bhojaraja 0 writes abilities false; raised to defaultStamp it writes true.
        config.bhojaraja = 0;
        local(defaultStamp, config);
        Helpers.launch(valves.class);
        assertFalse(Helpers.prefs().getBoolean("abilities", true));

        config.bhojaraja = defaultStamp;
        local(defaultStamp, config);
        Helpers.launch(valves.class);
        assertTrue(Helpers.prefs().getBoolean("abilities", false));
    }

    @Test
    public void suggestOpensTheSuggestedAppInsteadOfAds() {
        Helpers.offline();
        CampaignSettings config = withAnish(1, false);
        // suggest 1 starts coaches instead of showing the believing21 ad, so nothing is counted
        // under the maintainer placement.
        config.suggest = 1;
        config.believing21 = Helpers.slot(Helpers.setting("fractional"), "unit21");
        local(defaultStamp, config);
        valves activity = Helpers.launch(valves.class).get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(coaches.class.getName(), next.getComponent().getClassName());
        assertEquals(0, AdHelper.getShowsToday(activity, Helpers.setting("maintainer")));
    }

    @Test
    public void rulesShowTheFirstSlotsAdAndPreloadTheSecondWithinTheirLimits() {
        Helpers.offline();
        String admob = Helpers.setting("fractional");
        CampaignSettings config = withAnish(1, false);
        // Fields are priority 5, extra 0, limit 0, frequency 0, minDelay 1, timeout 101; with
        // these slots nothing is shown and nothing is preloaded.
        config.believing21 = "5, 0, 0, 0, 1, 101, " + admob + ", unit21";
        config.believing22 = "5, 0, 0, 0, 1, 101, " + admob + ", unit22";
        local(defaultStamp, config);
        // preloadPlacement is static and survives launches, so it is cleared before the check.
        AdHelper.preloadPlacement = "";
        valves activity = Helpers.launch(valves.class).get();
        assertEquals(0, AdHelper.getShowsToday(activity, Helpers.setting("maintainer")));
        assertEquals("", AdHelper.preloadPlacement);

        config.believing21 = Helpers.slot(admob, "unit21");
        config.believing22 = Helpers.slot(admob, "unit22");
        local(defaultStamp, config);
        activity = Helpers.launch(valves.class).get();
        // With Helpers.slot lines the first slot's ad is shown once under maintainer and the
        // second is preloaded under outreach.
        assertEquals(1, AdHelper.getShowsToday(activity, Helpers.setting("maintainer")));
        assertEquals(Helpers.setting("outreach"), AdHelper.preloadPlacement);
        assertTrue(AdHelper.adMobInterstitialSession.isLoaded());
    }

    @Test
    public void coachesOpensTheSuggestedAppsStorePageAndFinishes() {
        CampaignSettings config = withAnish(1, false);
        // coaches appends pachaimani to the rulings setting to build the ACTION_VIEW link, then
        // finishes whether or not an activity handled it.
        config.pachaimani = "com.example.suggested";
        Helpers.storeCampaign(config);
        coaches activity = Helpers.launch(coaches.class).get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(Helpers.setting("rulings") + "com.example.suggested", next.getDataString());
        assertTrue(activity.isFinishing());
    }
}
