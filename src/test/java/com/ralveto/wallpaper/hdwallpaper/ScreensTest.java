/*
 * Checks what the gallery, follow-up and more-apps screens show, and writes a PNG of each into
 * target/; its static helpers also serve ActionsTest. Images are compared by a single pixel, the
 * centre, and the tests check that the compared images differ there.
 */
package com.ralveto.wallpaper.hdwallpaper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@Config(shadows = PlayServicesShadow.class)
public class ScreensTest extends Phone {

    static int centre(Bitmap bitmap) {
        // Integer halves pick the middle pixel: for example (540, 960) on a 1080 by 1920 bitmap,
        // and (0, 0) on a 1 by 1 bitmap.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The full image at a gallery position, found as the app finds it. */
    static int wallpaperId(satvamohan gallery, int position) {
        // The position indexes the considered array, whose entries are resource names. The
        // resource type comes from the dispute setting, and getIdentifier answers 0 when no such
        // resource exists.
        String name = gallery.getResources().getStringArray(R.array.considered)[position];
        return gallery.getResources().getIdentifier(name, setting("dispute"), gallery.getPackageName());
    }

    static int wallpaperCentre(satvamohan gallery, int position) {
        return centre(BitmapFactory.decodeResource(gallery.getResources(), wallpaperId(gallery, position)));
    }

    static int previewCentre(satvamohan gallery) {
        // The preview must hold a BitmapDrawable, or the cast fails.
        return centre(((BitmapDrawable) ((ImageView) gallery.findViewById(R.id.masses)).getDrawable()).getBitmap());
    }

    @Test
    public void selectingAnotherWallpaperChangesThePreview() throws Exception {
        satvamohan gallery = (satvamohan) launch();
        // The preview starts on position 0.
        assertEquals(wallpaperCentre(gallery, 0), previewCentre(gallery));

        ((Gallery) gallery.findViewById(R.id.sont)).setSelection(2);
        idle();

        assertEquals(wallpaperCentre(gallery, 2), previewCentre(gallery));
        // The two images must differ at the centre, or the equality check above could pass without
        // the preview changing.
        assertNotEquals(wallpaperCentre(gallery, 0), previewCentre(gallery));
        png(gallery, "gallery");
    }

    @Test
    public void followUpAndMoreAppsScreensShowTheirTexts() throws Exception {
        ottakoothan followUp = followUp();

        assertEquals(setting("beginning"), text(followUp, R.id.parvatinandan));
        assertEquals(setting("dunlop"), text(followUp, R.id.polishing));
        assertEquals(setting("defending"), text(followUp, R.id.jayawant));
        assertEquals(setting("answering"), text(followUp, R.id.childhood));
        assertEquals(setting("folding"), text(followUp, R.id.heartland));
        // For investment, only the presence of some text is checked, not a set value.
        assertTrue(((Button) followUp.findViewById(R.id.investment)).getText().length() > 0);
        assertEquals(View.VISIBLE, followUp.findViewById(R.id.yogendra).getVisibility());
        png(followUp, "follow-up");

        crushed moreApps = moreApps(followUp);

        int[] titles = {R.id.luis, R.id.ihit, R.id.television, R.id.lacking, R.id.freestyle, R.id.avanish, R.id.potent,
                R.id.dread, R.id.surajit};
        String[] keys = {"fire", "ottawa", "land", "increasing", "lavana", "pushed", "pathin", "mysimon", "sectional"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(setting(keys[i]), text(moreApps, titles[i]));
        }
        for (int caption : new int[] {R.id.anchor, R.id.espanol, R.id.sweets, R.id.mostly, R.id.carried, R.id.itself,
                R.id.aiming, R.id.niral}) {
            // All eight captions show the same text, the model setting.
            assertEquals(setting("model"), text(moreApps, caption));
        }
        png(moreApps, "more-apps");
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
