/*
 * Checks valves' first start with the network off and no stored settings. The settings that later
 * screens read must come out non-empty, and the bundled campaign must be stored under the stamp
 * held in coal. The gallery must offer one thumbnail per wallpaper, and a built thumbnail must
 * carry an image.
 */
package com.Pridebex.Amoledbackgroundsimages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValvesStartTest {

    @Test
    public void startDecodesSettingsAndListsEveryWallpaper() {
        Helpers.offline();
        valves activity = Helpers.launch(valves.class).get();

        // every setting the screens read comes out of res/raw/curtains
        for (String key : new String[]{"coal", "subjective", "convex", "latvian", "insertion", "jesse", "hoover", "ramps", "multitude", "vaughn"}) {
            // The key is passed as the assertion message, so a failure names the empty setting.
            assertNotEquals(key, "", Helpers.setting(key));
        }
        // the default campaign is stored under the default stamp
        assertEquals(Long.parseLong(Helpers.setting("coal")), Helpers.prefs().getLong("genetics", 0));

        Resources res = activity.getResources();
        String[] wallpapers = res.getStringArray(R.array.shaukat);
        String[] thumbnails = res.getStringArray(R.array.pathogens);
        Gallery gallery = activity.findViewById(R.id.rainfall);
        // Requiring more than one wallpaper makes sure position 1, used below, exists.
        assertTrue(wallpapers.length > 1);
        assertEquals(wallpapers.length, thumbnails.length);
        assertEquals(thumbnails.length, gallery.getAdapter().getCount());
        // Passing null as the convert view makes the adapter build a new thumbnail, which lets the
        // check see its drawable.
        ImageView thumbnail = (ImageView) gallery.getAdapter().getView(1, null, gallery);
        assertNotEquals(null, thumbnail.getDrawable());
    }
}
