/*
 * Robolectric tests of the ad layer as a running valves activity drives it: AdSlot parsing, the
 * spacing rule of AdHelper.shouldShow, immediate and preloaded shows on the networks named by the
 * fractional, flats and extractor settings, the normal loader screen, toasts gated by the survey
 * preference, and release. Each test gets a fresh host launched after Helpers.offline, and results
 * are read back through AdHelper's daily show and click counts and the stored preferences.
 * Helpers.idle drains the main looper so asynchronous load callbacks have run before anything is
 * checked.
 */
package com.Pridebex.Amoledbackgroundsimages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Activity handed to every AdHelper call; a new one is launched before each test, so counts
     * and preloads start from that launch.
     */
    private valves host;

    @Before
    public void launch() {
        Helpers.offline();
        host = Helpers.launch(valves.class).get();
    }

    /**
     * Placement name under which every show is also counted; the loadAndShow helper expects it to
     * rise by exactly one per show.
     */
    private static String oyster() {
        return Helpers.setting("oyster");
    }

    /**
     * Uses commit so the flag is written before the next AdHelper call reads it; error toasts
     * appear only while it is true.
     */
    private static void survey(boolean on) {
        Helpers.prefs().edit().putBoolean("survey", on).commit();
    }

    @Test
    public void adSlotParsesAFullLineAndZeroesABadOne() {
        // Traced: priority 1, the 0 minDelay raised to 1, Unity lowercased to unity, and the id
        // kept with its '#'.
        AdSlot slot = new AdSlot("1, 0, 5, 2, 0, 30, Unity, g#p");
        assertEquals(1, slot.priority);
        assertEquals(0, slot.extra);
        assertEquals(5, slot.limit);
        assertEquals(2, slot.frequency);
        assertEquals(1, slot.minDelay);
        assertEquals(30, slot.timeout);
        assertEquals("unity", slot.adType);
        assertEquals("g#p", slot.adId);

        // Seven fields only, a non-numeric second field, and an empty fourth field; each must
        // leave all numbers 0 and both strings empty, which the two sums below check at once.
        for (String bad : new String[]{"1, 0, 5, 2, 0, 30, unity", "1, x, 5, 2, 0, 30, unity, g#p", "1, 0, 5, , 0, 30, unity, g#p"}) {
            AdSlot zero = new AdSlot(bad);
            assertEquals(0, zero.priority + zero.extra + zero.limit + zero.frequency + zero.minDelay + zero.timeout);
            assertEquals("", zero.adType + zero.adId);
        }
    }

    @Test
    public void shouldShowPassesEverySpaceIntervalAfterSpaceCountBelowClicksCount() {
        StringBuilder passed = new StringBuilder();
        for (int i = 1; i <= 9; i++) {
            // Arguments 2, 3 and 101 let calls 3, 6 and 9 pass, every third call, while the call
            // counter avrilspacing rises on every call, passing or not.
            if (AdHelper.shouldShow(host, "spacing", 2L, 3L, 101L)) passed.append(i).append(' ');
        }
        assertEquals("3 6 9 ", passed.toString());
        assertEquals(9, Helpers.prefs().getLong("avrilspacing", 0));

        // A stored thumbnailsspacing of 101, equal to the last argument, blocks the call even with
        // interval 1, yet the call still counts, taking avrilspacing to 10.
        Helpers.prefs().edit().putLong("thumbnailsspacing", 101).commit();
        assertFalse(AdHelper.shouldShow(host, "spacing", 0L, 1L, 101L));
        assertEquals(10, Helpers.prefs().getLong("avrilspacing", 0));
    }

    /**
     * Shows one unit on the named network with no loader (extra 0), then expects one show for this
     * placement, the overall total up by one, and dominic equal to janamejayjanardan; the network
     * name labels each failing assertion.
     */
    private void loadAndShow(String network, String unitId, String placement) {
        long total = AdHelper.getShowsToday(host, oyster());
        AdHelper.setNetwork(Helpers.setting(network));
        AdHelper.loadAndShow(unitId, host, 0L, placement);
        Helpers.idle();
        assertEquals(network, 1, AdHelper.getShowsToday(host, placement));
        assertEquals(network, total + 1, AdHelper.getShowsToday(host, oyster()));
        assertEquals(network, Helpers.setting("janamejayjanardan"), Helpers.setting("dominic"));
    }

    @Test
    public void loadAndShowShowsTheLoadedAdThroughSyncOnEveryNetwork() {
        loadAndShow("fractional", "unit", "admobSlot");
        loadAndShow("flats", "unit", "facebookSlot");
        loadAndShow("extractor", "game#unityPlacement", "unitySlot");
        // Unity's completed finish counts like a click
        assertEquals(1, AdHelper.getClicksToday(host, "unitySlot"));
        // A show on the fractional network adds no click.
        assertEquals(0, AdHelper.getClicksToday(host, "admobSlot"));

        // with extra the loader comes first, and the ad waits for its result
        AdHelper.setNetwork(Helpers.setting("flats"));
        AdHelper.loadAndShow("unit", host, 3000L, "loaderSlot");
        Helpers.idle();
        // The 3000 ms extra reaches the normal loader as nevada, and while its result is pending
        // dominic holds the newbies value.
        ShadowActivity.IntentForResult loader = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(normal.class.getName(), loader.intent.getComponent().getClassName());
        assertEquals(3000L, loader.intent.getLongExtra("nevada", 0));
        assertEquals(Helpers.setting("newbies"), Helpers.setting("dominic"));
    }

    @Test
    public void preloadLoadsAndShowPreloadedShowsOnlyAfterTheLoadersResult() {
        String placement = Helpers.setting("outreach");
        AdHelper.setNetwork(Helpers.setting("fractional"));
        AdHelper.preload("unit", host, placement);
        // Loading is asynchronous, so the preload is not ready until the looper is drained;
        // readiness belongs to the activity that preloaded, so another activity sees none.
        assertFalse(AdHelper.isPreloadReady(host));
        Helpers.idle();
        assertTrue(AdHelper.isPreloadReady(host));
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(AdHelper.isPreloadReady(other));

        // Showing from that other activity counts nothing and leaves the loaded interstitial in
        // place.
        AdHelper.showPreloaded(other, 0, placement);
        assertEquals(0, AdHelper.getShowsToday(host, placement));
        assertTrue(AdHelper.adMobInterstitialSession.isLoaded());

        // With a 3000 ms delay the loader starts for a result and the show is counted at once,
        // while the ad itself stays loaded.
        AdHelper.showPreloaded(host, 3000, placement);
        ShadowActivity.IntentForResult loader = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(normal.class.getName(), loader.intent.getComponent().getClassName());
        assertEquals(1, AdHelper.getShowsToday(host, placement));
        // A wrong request code or a cancelled result must not release the ad; only the host's own
        // OK result, which reaches AdHelper through onActivityResult, consumes it.
        AdHelper.onResult(loader.requestCode + 1, Activity.RESULT_OK, null);
        AdHelper.onResult(loader.requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(AdHelper.adMobInterstitialSession.isLoaded());
        host.onActivityResult(loader.requestCode, Activity.RESULT_OK, new Intent());
        assertFalse(AdHelper.adMobInterstitialSession.isLoaded());
        assertEquals(Helpers.setting("janamejayjanardan"), Helpers.setting("dominic"));

        // With an unknown network name no preload is reported ready.
        AdHelper.setNetwork("nowhere");
        assertFalse(AdHelper.isPreloadReady(host));
    }

    @Test
    public void normalShowsItsTitleAndReturnsOkAfterNevada() {
        Intent intent = new Intent(host, normal.class).putExtra("nevada", 3000L).putExtra("townhouse", "Wait");
        normal loader = Robolectric.buildActivity(normal.class, intent).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) loader.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Wait", ((TextView) screen.getChildAt(0)).getText().toString());
        // 3100 ms is just past the 3000 ms wait, after which the loader finishes with RESULT_OK
        // and an extra named by the vaughn setting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(loader.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(loader).getResultCode());
        assertTrue(shadowOf(loader).getResultIntent().hasExtra(Helpers.setting("vaughn")));

        // Without a nevada extra the loader stays open even after five idle minutes.
        normal staying = Robolectric.buildActivity(normal.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertFalse(staying.isFinishing());
    }

    @Test
    public void errorsAndUnknownNetworksToastOnlyWithSurvey() {
        AdHelper.setNetwork(Helpers.setting("fractional"));
        // An empty unit id fails to load; with survey off no toast is shown.
        AdHelper.loadAndShow("", host, 0L, "emptySlot");
        Helpers.idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        survey(true);
        AdHelper.loadAndShow("", host, 0L, "emptySlot");
        Helpers.idle();
        // With survey on the load error toasts text ending in the slim setting, an unknown network
        // toasts the sinking setting, and neither path counts a show.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(Helpers.setting("slim")));
        AdHelper.setNetwork("nowhere");
        AdHelper.preload("unit", host, "unknownSlot");
        assertEquals(Helpers.setting("sinking"), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AdHelper.getShowsToday(host, "emptySlot"));
    }

    @Test
    public void releaseDropsTheCurrentNetworksAds() {
        AdHelper.setNetwork(Helpers.setting("flats"));
        AdHelper.preload("unit", host, "releasedSlot");
        Helpers.idle();
        assertTrue(AdHelper.isPreloadReady(host));
        AdHelper.release(host);
        assertFalse(AdHelper.isPreloadReady(host));

        AdHelper.setNetwork(Helpers.setting("fractional"));
        AdHelper.preload("unit", host, "releasedSlot");
        Helpers.idle();
        AdHelper.release(host);
        // For the fractional network release also sets the static session field to null.
        assertNull(AdHelper.adMobInterstitialSession);
    }
}
