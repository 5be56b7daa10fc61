/*
 * Tests the mariah screen under Robolectric. Each test starts offline, lets valves write the
 * bundled settings into the "agreeing" preferences, and builds a campaign stamped 1000. It then
 * edits that campaign and launches the screen through open(). Expected texts and links are read
 * back from those preferences instead of written as literals, so the assertions follow whatever
 * the bundled settings hold. Started intents are taken from the activity's shadow in the order
 * they were started.
 */
package com.Pridebex.Amoledbackgroundsimages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MariahTest {
    /**
     * Each test edits this before open(). Because open() stores it again on every call, changing a
     * field between two open() calls gives the second screen the new campaign, as the tests at 185
     * and 213 do.
     */
    private CampaignSettings config;

    @Before
    public void settings() {
        Helpers.offline();
        // This has to run before any Helpers.setting call, because setting() returns "" until
        // valves has written the keys.
        Helpers.decodeSettings();
        config = Helpers.campaign();
    }

    private mariah open() {
        Helpers.storeCampaign(config);
        return Helpers.launch(mariah.class).get();
    }

    private static Intent next(mariah activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensWithItsTextsAndTheRateImage() {
        Helpers.prefs().edit().putString("stance", "Done").commit();
        mariah activity = open();
        // The "stance" text is written before launch, so this checks that the screen reads it from
        // the preferences when it opens.
        assertEquals("Done", ((TextView) activity.findViewById(R.id.uniprotkb)).getText().toString());
        assertEquals(Helpers.setting("ramps"), activity.primaryButton.getText().toString());
        assertEquals(Helpers.setting("sudhamay"), activity.secondaryButton.getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.rate_5star_img)).getDrawable());
    }

    @Test
    public void primaryOpensTheStorePageOnceThenTheOrchidScreen() {
        mariah activity = open();
        activity.primaryButton.performClick();
        // No store app resolves here, so the first tap opens the church link plus the package name
        // and raises the dwijaraj count from 0 to 1.
        assertEquals(Helpers.setting("church") + activity.getPackageName(), next(activity).getDataString());
        assertEquals(1, Helpers.prefs().getLong("dwijaraj", 0));

        // The second tap leaves dwijaraj at 1 and goes to orchid instead, so the store page is
        // offered only once.
        activity.primaryButton.performClick();
        assertEquals(orchid.class.getName(), next(activity).getComponent().getClassName());
        assertEquals(1, Helpers.prefs().getLong("dwijaraj", 0));
    }

    @Test
    public void primaryUsesTheStoreAppWhenItResolves() {
        mariah activity = open();
        Uri page = Uri.parse(Helpers.setting("offence") + activity.getPackageName());
        // With an activity registered for offence plus the package name, the same first tap goes
        // to that store app's package instead of the church web link.
        Helpers.storeAppResolves(page);

        activity.primaryButton.performClick();
        Intent opened = next(activity);
        assertEquals(page, opened.getData());
        assertEquals(Helpers.setting("gloucester"), opened.getComponent().getPackageName());
    }

    @Test
    public void laterPrimaryTapsOpenTheParinLinkWhenZybanMatches() {
        // Upper-casing the stored value checks that the zyban match ignores case.
        config.zyban = Helpers.setting("calhoun").toUpperCase();
        // A count of 1 marks the store page as already shown, so this tap is a later one.
        Helpers.prefs().edit().putLong("dwijaraj", 1).commit();
        mariah activity = open();
        activity.primaryButton.performClick();
        assertEquals(Helpers.setting("rulings") + Helpers.setting("parin"), next(activity).getDataString());
        // The tap also leaves the offenders value under dominic.
        assertEquals(Helpers.setting("offenders"), Helpers.setting("dominic"));
    }

    @Test
    public void secondaryShowsThePreloadedAdOrCloses() {
        // The slot passes every limit. The interstitial's load is posted to the main looper, so
        // the idle inside launch lets it finish before the check below.
        config.believing32 = Helpers.slot(Helpers.setting("fractional"), "unit32");
        mariah activity = open();
        assertTrue(AdHelper.adMobInterstitialSession.isLoaded());
        activity.secondaryButton.performClick();
        assertFalse(AdHelper.adMobInterstitialSession.isLoaded());
        // One display is counted per day under the breeds key.
        assertEquals(1, AdHelper.getShowsToday(activity, Helpers.setting("breeds")));
        assertFalse(activity.isFinishing());

        // The ad was used up by the first tap, so a second tap finishes the screen.
        activity.secondaryButton.performClick();
        assertTrue(activity.isFinishing());
        // With no slot nothing is preloaded, and the first tap closes the screen straight away.
        config.believing32 = null;
        mariah closing = open();
        closing.secondaryButton.performClick();
        assertTrue(closing.isFinishing());
    }

    @Test
    public void closeButtonsFinish() {
        mariah activity = open();
        activity.findViewById(R.id.comcast).performClick();
        assertTrue(activity.isFinishing());
        activity = open();
        activity.findViewById(R.id.songs).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void centredVariantAppearsUnderItsStoredConditions() {
        // Three conditions together select the centred variant: vrajesh matching panty, heather at
        // 0 and fund at 1.
        config.vrajesh = Helpers.setting("panty");
        config.heather = 0;
        Helpers.prefs().edit().putLong("fund", 1).commit();
        mariah activity = open();
        assertEquals(View.GONE, activity.secondaryButton.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.songs).getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) activity.primaryButton.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        // Showing the variant raises hardship to 1.
        assertEquals(1, Helpers.prefs().getLong("hardship", 0));

        config.vrajesh = "";
        activity = open();
        assertEquals(View.VISIBLE, activity.secondaryButton.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.songs).getVisibility());
    }

    @Test
    public void resumePreloadsAfterItsOwnScreensAndFinishesAfterALink() {
        config.believing32 = Helpers.slot(Helpers.setting("fractional"), "unit32");
        Helpers.storeCampaign(config);
        ActivityController<mariah> controller = Helpers.launch(mariah.class);
        // Dropping the ad state left by launch means the check after resume depends only on what
        // resume loads itself.
        AdHelper.release(controller.get());
        // Resume reads dominic. The newbies value leads to a fresh preload and the screen stays
        // open, while the offenders value at 231 finishes it.
        Helpers.prefs().edit().putString("dominic", Helpers.setting("newbies")).commit();
        controller.pause().resume();
        // The load is posted to the main looper, so it completes only after this idle.
        Helpers.idle();
        assertTrue(AdHelper.adMobInterstitialSession.isLoaded());
        assertFalse(controller.get().isFinishing());

        Helpers.prefs().edit().putString("dominic", Helpers.setting("offenders")).commit();
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }
}
