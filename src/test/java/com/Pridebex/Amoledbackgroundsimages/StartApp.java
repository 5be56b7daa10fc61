/*
 * Launches valves as the launcher would and prints its screen instead of asserting anything. It
 * goes through neither offline() nor decodeSettings(), so the screen starts from its own first-run
 * state. The output is the view tree, one indented line per view with its resource entry name and
 * text, followed by the gallery's thumbnail count and selected position.
 */
package com.Pridebex.Amoledbackgroundsimages;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: launches valves as the launcher does and prints what its screen shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        valves activity = Robolectric.buildActivity(valves.class).setup().get();
        // Runs work that was posted during setup before the tree is read.
        shadowOf(Looper.getMainLooper()).idle();
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
        Gallery gallery = activity.findViewById(R.id.rainfall);
        System.out.println("thumbnails: " + gallery.getAdapter().getCount()
                + ", selected: " + gallery.getSelectedItemPosition());
    }

    private static void print(View view, String indent) {
        // Views without an id are skipped, because getResourceEntryName needs a real resource id.
        String id = view.getId() == View.NO_ID ? "" : " @" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        // Gallery children are only the views that are currently built, so they are left out and
        // summed up by the count line instead.
        if (view instanceof ViewGroup && !(view instanceof Gallery)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
