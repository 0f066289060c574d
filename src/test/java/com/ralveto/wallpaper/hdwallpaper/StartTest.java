/*
 * Checks the first start: the launcher opens the gallery with one entry per item of the pray
 * array. Every listed setting key must then hold a non-empty value, and the held config version
 * must equal the sutherland setting.
 */
package com.ralveto.wallpaper.hdwallpaper;

import android.app.Activity;
import android.widget.Gallery;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(shadows = PlayServicesShadow.class)
public class StartTest extends Phone {

    /** Every key that the code reads from the encoded settings and does not write itself. */
    private static final String KEYS = "sutherland phillies bakhtawar richest patience chapter flick luna websphere"
            + " occurring comfort focuses camp prentice yosemite tamil dylan coyote puppets homepages locale arivali"
            + " proudly nominate suction scissors unlike mary spice hifi invaluable pran sock nose leds henry requests"
            + " showtimes clinically keyboards gauteng operations dispute greg sentencing scrutiny manifest forgive"
            + " palash bodhan portion arivarasu shady input lying defending cvsroot andorra captured divx bind"
            + " remortgage namit trackbacks colchester protesters answering folding beginning obstacle dunlop model"
            + " fire ottawa land increasing lavana pushed pathin mysimon sectional warsaw didrex shashibhushan costly"
            + " rohanlal amateur naked sultan";

    @Test
    public void launcherOpensTheGalleryWithEverySettingLoaded() throws Exception {
        Activity screen = launch();

        assertTrue(screen instanceof satvamohan);
        assertEquals(screen.getResources().getStringArray(R.array.pray).length,
                ((Gallery) screen.findViewById(R.id.sont)).getCount());
        for (String key : KEYS.split(" ")) {
            // Each key is passed as the assertion message, so a failure names the missing setting.
            assertFalse(key, setting(key).isEmpty());
        }
        // At start, the setting under della equals the one under mary.
        assertEquals(setting("mary"), setting("della"));
        // vincent, the held version, starts equal to sutherland.
        assertEquals(Long.parseLong(setting("sutherland")), prefs().getLong("vincent", 0));
    }
}
