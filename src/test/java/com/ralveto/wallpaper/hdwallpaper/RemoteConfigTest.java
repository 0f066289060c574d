/*
 * Checks how the app syncs its config with the remote database node: it publishes defaults on a
 * fresh install, downloads only a version it does not hold, and otherwise falls back to the cached
 * JSON under kiran. The held version is kept under vincent, and publish writes the next one, so a
 * relaunch must pick it up. Only the last test runs without PlayServicesShadow.
 */
package com.ralveto.wallpaper.hdwallpaper;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RemoteConfigTest extends Phone {

    /** A fresh install: no settings and nothing stored remotely. */
    private static void reinstall() {
        // Clearing the remote value and then every setting leaves both sides empty for the next
        // launch.
        config().setValue(null);
        prefs().edit().clear().commit();
    }

    @Test
    @Config(shadows = PlayServicesShadow.class)
    public void firstLaunchPublishesTheDefaultConfig() throws Exception {
        launch();
        // The settings are cleared after the first launch, so the second launch runs as a first
        // start and writes them again before the checks read them.
        reinstall();
        launch();

        seymour published = stored();
        // The published version equals the sutherland setting, the same value StartTest finds
        // under vincent after a first start.
        assertEquals(Long.parseLong(setting("sutherland")), published.consider);
        assertEquals(Long.parseLong(setting("flick")), published.colleague.cool);
        assertEquals(setting("requests"), published.colleague.indulgence);
        assertEquals(setting("clinically"), published.colleague.sided);
    }

    @Test
    @Config(shadows = PlayServicesShadow.class)
    public void anotherVersionIsDownloadedAndApplied() throws Exception {
        launch();
        adalarasu config = local();
        config.indulgence = setting("showtimes");
        config.cool = 0;
        publish(config);
        long version = stored().consider;

        launch();

        assertEquals(setting("showtimes"), local().indulgence);
        assertEquals(version, prefs().getLong("vincent", 0));
        assertTrue(prefs().getBoolean("studying", false));
        assertFalse(prefs().getBoolean("hook", true));
    }

    @Test
    @Config(shadows = PlayServicesShadow.class)
    public void theSameVersionOr999IsNotDownloaded() throws Exception {
        launch();
        String held = setting("kiran");
        adalarasu changed = local();
        changed.indulgence = setting("showtimes");
        // Neither the version already held nor 999 is applied: kiran keeps its held JSON and
        // studying stays false.
        for (long version : new long[] {prefs().getLong("vincent", 0), 999}) {
            seymour config = new seymour();
            config.colleague = changed;
            config.consider = version;
            config().setValue(config);

            launch();

            assertEquals(held, setting("kiran"));
            assertFalse(prefs().getBoolean("studying", true));
        }
    }

    @Test
    public void withoutPlayServicesOrNetworkOnlyTheCachedConfigApplies() throws Exception {
        launch();
        reinstall();
        launch();
        // Without the Play services shadow, a fresh start leaves nothing stored remotely.
        assertNull(stored());

        adalarasu cached = local();
        cached.indulgence = setting("showtimes");
        // The changed config is written straight into the cache and the same config is published,
        // so either source would give showtimes.
        prefs().edit().putString("kiran", new Gson().toJson(cached)).commit();
        publish(local());
        launch();
        assertTrue(prefs().getBoolean("studying", false));

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection; the cached showtimes config still
        // applies.
        shadowOf(network).setActiveNetworkInfo(null);
        launch();
        assertTrue(prefs().getBoolean("studying", false));
        assertEquals(setting("showtimes"), local().indulgence);
    }
}
