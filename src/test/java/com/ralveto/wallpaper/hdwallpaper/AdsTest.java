/*
 * Checks when ads are preloaded, shown or played for each ad slot, and how viewer counts them per
 * day. Each ad test publishes a config whose rule for one slot is built by Phone.rule, then
 * relaunches so the app applies it. The counters and readiness are read back through viewer and
 * the stored settings. The last two tests exercise the rule parser artists and the spacing in
 * viewer.isDue without any ad network.
 */
package com.ralveto.wallpaper.hdwallpaper;

import android.app.Activity;
import android.os.Looper;
import android.widget.Gallery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = PlayServicesShadow.class)
public class AdsTest extends Phone {

    /** Publishes the config that the app holds, with one slot's rule set, and starts the app again. */
    private static satvamohan launchWith(String slot, long delay, String network, String id) throws Exception {
        // The first launch stores the settings and the config that local reads back.
        launch();
        adalarasu config = local();
        // The slot name is a public field of adalarasu, set by reflection so that one helper
        // serves every slot.
        adalarasu.class.getField(slot).set(config, rule(delay, network, id));
        config.depending = 0;
        config.journalist = 0;
        publish(config);
        // The second launch finds the published version newer than the held one and applies it.
        return (satvamohan) launch();
    }

    @Test
    public void googleLaunchAdShowsAfterTheDelayScreenOncePerDay() throws Exception {
        satvamohan gallery = launchWith("cuban21", 3000, "focuses", "launch-unit");
        String slot = setting("prentice");
        // The launch slot is counted as shown as soon as the gallery starts, before the delay
        // screen has run.
        assertEquals(1, viewer.shownToday(gallery, slot));
        // The gallery started the delay screen for a result; its intent carries what shortcut is
        // built with.
        ShadowActivity.IntentForResult delay = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(setting("invaluable"), setting("della"));

        shortcut screen = Robolectric.buildActivity(shortcut.class, delay.intent).setup().get();
        // Advancing the main looper by the rule's 3000 ms delay lets the screen finish with
        // RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result is fed back to the gallery by hand, as the system would on return, after
        // which della equals pran.
        shadowOf(gallery).receiveResult(delay.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(setting("pran"), setting("della"));

        // A later launch starts no delay screen and leaves the count at 1, the value Phone.rule
        // writes as the rule's first field.
        assertNull(shadowOf(launch()).getNextStartedActivityForResult());
        assertEquals(1, viewer.shownToday(gallery, slot));
    }

    @Test
    public void googleGalleryAdIsPreloadedAndShownAfterBrowsing() throws Exception {
        satvamohan gallery = launchWith("cuban22", 0, "focuses", "gallery-unit");
        // With a delay of 0, the gallery ad is loaded before any browsing.
        assertTrue(viewer.isAdReady(gallery));
        Gallery strip = gallery.findViewById(R.id.sont);
        for (int position = 1; position <= 3; position++) {
            assertTrue(viewer.admobAd.isLoaded());
            // position % 3 selects 1, then 2, then 0, three changes in all; the ad stays loaded
            // through the first two and is gone after the third, shown once under the yosemite
            // slot.
            strip.setSelection(position % 3);
            idle();
        }
        assertFalse(viewer.admobAd.isLoaded());
        assertEquals(setting("pran"), setting("della"));
        assertEquals(1, viewer.shownToday(gallery, setting("yosemite")));

        // destroyAds clears the static admobAd field.
        viewer.destroyAds(gallery);
        assertNull(viewer.admobAd);
    }

    @Test
    public void unityFollowUpAdPlaysOnceAndCountsItsSlot() throws Exception {
        launchWith("cuban31", 0, "camp", "game#follow-up-first");
        ottakoothan followUp = followUp();
        String slot = setting("tamil");
        // Opening the follow-up screen counts the slot under tamil once and shows the obstacle
        // setting in parvatinandan.
        assertEquals(1, viewer.clickedToday(followUp, slot));
        assertEquals(setting("obstacle"), ScreensTest.text(followUp, R.id.parvatinandan));

        followUp = followUp();
        // A second follow-up screen leaves the count at 1, and the key shields plus the slot also
        // holds 1.
        assertEquals(1, viewer.clickedToday(followUp, slot));
        assertEquals(1, prefs().getLong("shields" + slot, 0));
    }

    @Test
    public void audienceNetworkAdsShowOnTheSecondButtonAndOnMoreApps() throws Exception {
        launch();
        adalarasu config = local();
        config.cuban32 = rule(0, "comfort", "follow-up-second");
        config.cuban41 = rule(0, "comfort", "more-apps");
        publish(config);
        ottakoothan followUp = followUp();
        String slot = setting("dylan");
        assertTrue(viewer.isAdReady(followUp));

        // With an ad ready, heartland shows it instead of closing the screen, and the ad is no
        // longer ready afterwards.
        followUp.findViewById(R.id.heartland).performClick();
        assertEquals(setting("pran"), setting("della"));
        assertEquals(1, viewer.shownToday(followUp, slot));
        assertFalse(viewer.isAdReady(followUp));
        assertFalse(followUp.isFinishing());

        followUp.findViewById(R.id.childhood).performClick(); // an ad was shown today: no store page
        open(followUp, crushed.class);
        assertEquals(1, prefs().getLong("shields" + setting("coyote"), 0));
        // The field is private and static, so it is read by reflection with a null receiver.
        Field scheduled = viewer.class.getDeclaredField("scheduledFacebookAd");
        scheduled.setAccessible(true);
        assertFalse(((com.facebook.ads.InterstitialAd) scheduled.get(null)).isAdLoaded()); // loaded, then shown
    }

    @Test
    public void unitySecondSlotAdCountsItsOwnSlot() throws Exception {
        launchWith("cuban32", 0, "camp", "game#follow-up-second");
        ottakoothan followUp = followUp();
        assertTrue(viewer.isAdReady(followUp));

        followUp.findViewById(R.id.heartland).performClick();
        assertEquals(1, viewer.clickedToday(followUp, setting("dylan")));
        assertFalse(viewer.isAdReady(followUp));
    }

    @Test
    public void rulesAreRejectedOrClamped() {
        // Each spec is malformed in one way: an empty last field, a non-number or a blank in a
        // numeric place, or too few fields.
        for (String spec : new String[] {"1,2,3,4,5,6,7,", "x,2,3,4,5,6,net,id", "1,2,3, ,5,6,net,id", "1,2,3,x,5,6,net,id",
                "1,2,3,4,x,6,net,id", "1,2,3,4,5, ,net,id", "1,2"}) {
            artists rule = new artists(spec);
            // For each spec, the six numeric fields must sum to 0 and both strings must be empty.
            assertEquals(spec, 0, rule.dailyLimit + rule.pageId + rule.weeklyLimit + rule.interval + rule.minInterval
                    + rule.maxInterval);
            assertEquals(spec, "", rule.keyword + rule.urlSuffix);
        }
        // Spaces are dropped inside fields, so "1 2" gives pageId 12 and "Pro Mo" gives keyword
        // promo once lowercased; minInterval 0 is raised to 1, and maxInterval keeps 120.
        artists rule = new artists("3,1 2,10,60,0,120,Pro Mo,x y");
        assertEquals(12, rule.pageId);
        assertEquals(1, rule.minInterval);
        assertEquals(120, rule.maxInterval);
        assertEquals("promo", rule.keyword);
        assertEquals("xy", rule.urlSuffix);
    }

    @Test
    public void isDueSpacesAndCapsTheShows() throws Exception {
        Activity screen = launch();
        StringBuilder due = new StringBuilder();
        // With these arguments the slot is due on calls 3, 6 and 9 only: two calls pass between
        // shows, giving the string "369".
        for (int call = 1; call <= 9; call++) {
            if (viewer.isDue(screen, "spacing", 2L, 3L, 1L)) {
                due.append(call);
            }
        }
        assertEquals("369", due.toString());

        // A stored count of 1 under indulal plus the slot blocks the call whose last argument is
        // 1, but not the one whose last argument is 2.
        prefs().edit().putLong("indulalspent", 1).commit();
        assertFalse(viewer.isDue(screen, "spent", 0L, 1L, 1L));
        assertTrue(viewer.isDue(screen, "spent", 0L, 1L, 2L));
    }
}
