/*
 * Tests the wallpaper gallery in valves: which selected image ends up shown, setting it as
 * wallpaper, saving it to Downloads with and without storage permission, sharing it through the
 * app's FileProvider, and when thumbnail views trigger the preloaded ad. AsyncTask work is
 * captured in loads instead of run, so a test can finish image loads in any order, and the
 * executor is reset after each test. Images are compared by their top-left pixel against the
 * drawable named at that position of the shaukat array. Each test starts offline, and start
 * launches valves and finds the rainfall gallery.
 */
package com.Pridebex.Amoledbackgroundsimages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Image-loading tasks queued by valves, held until a test runs them.
     */
    private final List<Runnable> loads = new ArrayList<>();
    private valves activity;
    private Gallery gallery;

    @Before
    public void launch() {
        // Every AsyncTask submitted from here on lands in loads rather than executing.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        Helpers.offline();
    }

    @After
    public void restoreExecutor() {
        // Restores the default executor so the capture does not carry into later tests.
        ShadowPausedAsyncTask.reset();
    }

    private void start() {
        activity = Helpers.launch(valves.class).get();
        gallery = activity.findViewById(R.id.rainfall);
    }

    /**
     * Idling lets the gallery deliver its selection callback, which queues the load for that
     * position.
     */
    private void select(int position) {
        gallery.setSelection(position);
        Helpers.idle();
    }

    /**
     * Looks the name up as a resource of the type given by the subjective setting and returns its
     * pixel at (0, 0).
     */
    private int colourOf(int position) {
        String name = activity.getResources().getStringArray(R.array.shaukat)[position];
        int id = activity.getResources().getIdentifier(name, Helpers.setting("subjective"), activity.getPackageName());
        return BitmapFactory.decodeResource(activity.getResources(), id).getPixel(0, 0);
    }

    private static byte[] bytes(InputStream in) throws Exception {
        // try-with-resources closes the stream after reading it whole.
        try (InputStream is = in) {
            return is.readAllBytes();
        }
    }

    @Test
    public void browsingShowsTheNewestSelectionOnly() {
        start();
        select(2);
        select(1);
        // the newest load finishes first; the older ones were cancelled and never overwrite it
        Collections.reverse(loads);
        loads.forEach(Runnable::run);
        Helpers.idle();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.shiv)).getDrawable()).getBitmap();
        // The image shown must match position 1, the last selection.
        assertEquals(colourOf(1), shown.getPixel(0, 0));
    }

    @Test
    public void setWallpaperSetsItAndOpensTheAfterActionScreen() {
        start();
        select(2);
        // Clicking sleep sets position 2 as the system wallpaper, returns RESULT_OK, leaves stance
        // equal to breadth, counts one each in fund and neighbor, and opens mariah.
        activity.findViewById(R.id.sleep).performClick();

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(colourOf(2), wallpaper.getPixel(0, 0));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Helpers.setting("breadth"), Helpers.setting("stance"));
        assertEquals(1, Helpers.prefs().getLong("fund", 0));
        assertEquals(1, Helpers.prefs().getLong("neighbor", 0));
        assertEquals(mariah.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    private File savedFile(int position) {
        // Target name joins the chronicle and meal settings, the image's resource name, and the
        // mates and magic settings, inside the public Downloads directory.
        String name = Helpers.setting("chronicle") + Helpers.setting("meal")
                + activity.getResources().getStringArray(R.array.shaukat)[position]
                + Helpers.setting("mates") + Helpers.setting("magic");
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
    }

    @Test
    public void saveWithPermissionCopiesTheWallpaperToDownloads() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        select(3);
        activity.findViewById(R.id.sumitra).performClick();
        // saving the same wallpaper again replaces the file
        activity.findViewById(R.id.sumitra).performClick();

        File saved = savedFile(3);
        int id = activity.getResources().getIdentifier(activity.getResources().getStringArray(R.array.shaukat)[3],
                Helpers.setting("subjective"), activity.getPackageName());
        // The saved file must equal the raw resource bytes, and the media insert must record its
        // absolute path in the column named by meal plus ilavarasan.
        assertArrayEquals(bytes(activity.getResources().openRawResource(id)), Files.readAllBytes(saved.toPath()));
        String column = Helpers.setting("meal") + Helpers.setting("ilavarasan");
        assertEquals(saved.getAbsolutePath(), shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(column));
        // stance ends with the file name, and mariah opens after the save.
        assertTrue(Helpers.setting("stance").endsWith(saved.getName()));
        assertEquals(mariah.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveThatCannotWriteTheFileOpensNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        // A directory at the target path makes writing the file fail, so no mariah screen opens
        // and delphi stays 0.
        assertTrue(savedFile(0).mkdirs());
        activity.findViewById(R.id.sumitra).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, Helpers.prefs().getLong("delphi", 0));
    }

    @Test
    public void saveWithoutPermissionAsksAndResumesOnlyOnGrant() {
        start();
        // Without permission the click requests WRITE_EXTERNAL_STORAGE.
        activity.findViewById(R.id.sumitra).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Discards the activity the click started, so later checks see only starts that follow.
        shadowOf(activity).getNextStartedActivity();
        assertTrue(List.of(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // An empty result array and a denial both leave the file unsaved and start nothing; only
        // the grant below saves it and opens mariah.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(savedFile(0).exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(savedFile(0).exists());
        assertEquals(mariah.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareAfterGrantSendsTheWallpaperThroughTheFileProvider() throws Exception {
        start();
        select(1);
        // Sharing also asks for permission first, and nothing further starts before the answer.
        activity.findViewById(R.id.shrine).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity).getNextStartedActivity();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        // After the grant a chooser wraps an ACTION_SEND of image/png with read permission on a
        // content URI whose authority is the package name; decoding it gives position 1's image.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.getPackageName(), uri.getAuthority());
        Bitmap sent = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri));
        assertEquals(colourOf(1), sent.getPixel(0, 0));
    }

    @Test
    public void browsingShowsThePreloadedAdAfterAnishAndThenEveryLender() {
        Helpers.decodeSettings();
        // anish 0 and lender 2 with a believing22 slot make valves preload an interstitial at
        // launch, counted under outreach when shown.
        CampaignSettings config = Helpers.campaign();
        config.anish = 0;
        config.lender = 2;
        config.believing22 = Helpers.slot(Helpers.setting("fractional"), "unit22");
        Helpers.storeCampaign(config);
        ActivityController<valves> controller = Helpers.launch(valves.class);
        activity = controller.get();
        gallery = activity.findViewById(R.id.rainfall);
        String placement = Helpers.setting("outreach");
        assertTrue(AdHelper.adMobInterstitialSession.isLoaded());

        // The view counter is reset so the counts below start from zero; five getView calls show
        // nothing and the sixth shows the ad and consumes it.
        activity.thumbnailViewCount = 0;
        for (int i = 0; i < 5; i++) gallery.getAdapter().getView(0, null, gallery);
        assertEquals(0, AdHelper.getShowsToday(activity, placement));
        gallery.getAdapter().getView(0, null, gallery);
        assertEquals(1, AdHelper.getShowsToday(activity, placement));
        assertFalse(AdHelper.adMobInterstitialSession.isLoaded());

        // back in the gallery the ad is preloaded again; the next one needs lender more views
        controller.pause().resume();
        Helpers.idle();
        assertTrue(AdHelper.adMobInterstitialSession.isLoaded());
        // From a reset counter two views show nothing and the third shows the second ad.
        activity.thumbnailViewCount = 0;
        gallery.getAdapter().getView(0, null, gallery);
        gallery.getAdapter().getView(0, null, gallery);
        assertEquals(1, AdHelper.getShowsToday(activity, placement));
        gallery.getAdapter().getView(0, null, gallery);
        assertEquals(2, AdHelper.getShowsToday(activity, placement));
    }
}
