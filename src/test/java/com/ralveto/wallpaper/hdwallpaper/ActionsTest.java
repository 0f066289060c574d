/*
 * Drives the gallery's actions as a person would and checks what each one leaves behind: setting
 * the selected wallpaper, saving it, sharing it, and the buttons of the follow-up and more-apps
 * screens. Each test starts the app through the Phone helpers, which also open any screen the app
 * asks for. The stored settings read through setting supply the expected texts, URIs and keys, so
 * they mean something only after a launch has written them. Images are compared by their centre
 * pixel through the ScreensTest helpers, or byte for byte where a file is saved.
 */
package com.ralveto.wallpaper.hdwallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.MenuItem;
import android.widget.Gallery;

import com.google.common.io.ByteStreams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = PlayServicesShadow.class)
public class ActionsTest extends Phone {

    private static void select(satvamohan gallery, int position) {
        ((Gallery) gallery.findViewById(R.id.sont)).setSelection(position);
        // Idles the main looper so that the work the selection posts has run before the caller
        // clicks a button.
        idle();
    }

    /** The phone asks the person, who allows the storage permission that the app asked for. */
    private static void allow(satvamohan gallery) {
        // Under Robolectric a permission request shows up as a started activity with this action.
        // Reading it also takes it off the queue, so later checks see the app's own next activity.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(gallery).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(gallery.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        int[] granted = new int[asked.requestedPermissions.length];
        // Delivered by hand as the system would deliver it, so the action that waited for the
        // permission now runs.
        gallery.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
    }

    private static byte[] wallpaperBytes(satvamohan gallery, int position) throws Exception {
        // Reads the raw resource itself rather than a decoded bitmap, so a saved file must hold
        // exactly the resource's bytes.
        try (InputStream in = gallery.getResources().openRawResource(ScreensTest.wallpaperId(gallery, position))) {
            return ByteStreams.toByteArray(in);
        }
    }

    @Test
    public void setMakesTheSelectedWallpaperTheWallpaper() throws Exception {
        satvamohan gallery = (satvamohan) launch();
        // Two positions are set in turn to show that each click applies the current selection, not
        // the first one.
        for (int position : new int[] {1, 2}) {
            select(gallery, position);
            gallery.findViewById(R.id.cumberland).performClick();

            // The bitmap held by WallpaperShadow must match the chosen image at its centre pixel.
            assertEquals(ScreensTest.wallpaperCentre(gallery, position), ScreensTest.centre(WallpaperShadow.wallpaper));
            assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
            // After a set, the setting under important must equal the one under defending.
            assertEquals(setting("defending"), setting("important"));
            // Setting the wallpaper opens the follow-up screen; open asserts that and consumes the
            // started activity, so the next round's checks start clean.
            open(gallery, ottakoothan.class);
        }
        // Both counters reach 2, one step per click.
        assertEquals(2, prefs().getLong("shaving", 0));
        assertEquals(2, prefs().getLong("sumitra", 0));
    }

    /** The last saved file holds the wallpaper and is registered in MediaStore; the follow-up screen opens. */
    private static void assertSaved(satvamohan gallery, int position) throws Exception {
        ShadowContentResolver media = shadowOf(gallery.getContentResolver());
        // ShadowContentResolver keeps every insert in order; only the newest row belongs to the
        // save just made.
        ContentValues row = media.getInsertStatements().get(media.getInsertStatements().size() - 1).getContentValues();
        // The file path sits in the row under the key formed by joining the forgive and palash
        // settings.
        File saved = new File(row.getAsString(setting("forgive") + setting("palash")));
        assertArrayEquals(wallpaperBytes(gallery, position), Files.readAllBytes(saved.toPath()));
        assertTrue(row.getAsString(setting("portion")).startsWith(setting("greg") + "/"));
        assertTrue(row.containsKey(setting("bodhan")));
        // The setting under important must end with the input setting followed by the saved file's
        // name.
        assertTrue(setting("important").endsWith(setting("input") + saved.getName()));
        open(gallery, ottakoothan.class);
    }

    @Test
    public void saveWritesTheImageToDownloadsOnceAllowed() throws Exception {
        satvamohan gallery = (satvamohan) launch();
        select(gallery, 1);
        // Before permission is granted, the click must neither insert a row nor leave a file named
        // by the input setting in Downloads.
        gallery.findViewById(R.id.olympics).performClick();
        assertTrue(shadowOf(gallery.getContentResolver()).getInsertStatements().isEmpty());
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                setting("input")).exists());

        // Granting completes the first save without a second click.
        allow(gallery);
        assertSaved(gallery, 1);
        // Position 2 is saved twice in a row: each click still produces its own insert, which
        // assertSaved finds as the last one.
        for (int position : new int[] {2, 2}) {
            select(gallery, position);
            gallery.findViewById(R.id.olympics).performClick();
            assertSaved(gallery, position);
        }
        // Three clicks, the first of them held back until permission, give 3 on both counters, so
        // the waiting click is counted once.
        assertEquals(3, prefs().getLong("calc", 0));
        assertEquals(3, prefs().getLong("vaginas", 0));
    }

    @Test
    public void shareSendsTheImageThroughTheFileProviderOnceAllowed() throws Exception {
        satvamohan gallery = (satvamohan) launch();
        // The share cache file named by the sentencing setting must not exist while permission is
        // still missing.
        File cache = new File(gallery.getCacheDir(), setting("sentencing"));
        gallery.findViewById(R.id.dhikshit).performClick();
        assertFalse(cache.exists());

        allow(gallery);
        // Position 0 is the gallery's initial selection, so the first share sends the first
        // wallpaper.
        assertShared(gallery, 0);
        select(gallery, 2);
        gallery.findViewById(R.id.dhikshit).performClick();
        assertShared(gallery, 2);
    }

    /** A chooser offers the wallpaper, written as PNG, through the FileProvider. */
    private static void assertShared(satvamohan gallery, int position) throws Exception {
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(setting("cvsroot"), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream's authority must be the app's own package name.
        assertEquals("com.ralveto.wallpaper.hdwallpaper", image.getAuthority());
        assertTrue(send.getType().startsWith("image/"));
        // Without the read grant flag, the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading back through the content resolver proves that the URI resolves; the image is
        // compared by its centre pixel rather than by bytes.
        try (InputStream in = gallery.getContentResolver().openInputStream(image)) {
            assertEquals(ScreensTest.wallpaperCentre(gallery, position), ScreensTest.centre(BitmapFactory.decodeStream(in)));
        }
    }

    /** Lets the phone answer the store URI of a package with the store app. */
    private static Intent installStore(String pkg) {
        // The URI is the divx setting followed by the package, the same form the app must open for
        // a store page.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(setting("divx") + pkg));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.name = "Store";
        app.activityInfo.packageName = setting("remortgage");
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = setting("remortgage");
        // Registering a ResolveInfo makes the package manager resolve this exact intent to the
        // store package named by the remortgage setting.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(store, app);
        return store;
    }

    @Test
    public void followUpOpensTheStorePageOnceThenMoreAppsAndCloses() throws Exception {
        // The first launch writes the settings that installStore and the checks below read.
        launch();
        Intent store = installStore(RuntimeEnvironment.getApplication().getPackageName());
        ottakoothan followUp = followUp();
        // Leaving and coming back before any button is pressed must not close the screen.
        comeBack(followUp);
        assertFalse(followUp.isFinishing());

        followUp.findViewById(R.id.childhood).performClick();
        Intent opened = shadowOf(followUp).getNextStartedActivity();
        // The first press opens the registered store page explicitly in the store package and
        // counts once under cities.
        assertEquals(store.getData(), opened.getData());
        assertEquals(setting("remortgage"), opened.getComponent().getPackageName());
        assertEquals(1, prefs().getLong("cities", 0));

        // The second press opens the more-apps screen instead; once it has been opened, coming
        // back closes the follow-up screen.
        followUp.findViewById(R.id.childhood).performClick();
        open(followUp, crushed.class);
        comeBack(followUp);
        assertTrue(followUp.isFinishing());

        // On fresh follow-up screens, heartland and investment each close the screen at once.
        followUp = followUp();
        followUp.findViewById(R.id.heartland).performClick();
        assertTrue(followUp.isFinishing());
        followUp = followUp();
        followUp.findViewById(R.id.investment).performClick();
        assertTrue(followUp.isFinishing());
    }

    @Test
    public void followUpOpensTheWebLinkAndClosesOnReturn() throws Exception {
        launch();
        adalarasu config = local();
        config.daman = setting("colchester");
        publish(config);
        ottakoothan followUp = followUp();
        followUp.findViewById(R.id.childhood).performClick();
        // No store app is registered in this test, so the first press opens the bind setting
        // followed by the package name instead of the divx form.
        assertEquals(Uri.parse(setting("bind") + followUp.getPackageName()), shadowOf(followUp).getNextStartedActivity().getData());

        followUp.findViewById(R.id.childhood).performClick();
        Intent web = shadowOf(followUp).getNextStartedActivity();
        // The second press opens a web page: the namit setting followed by the gauteng setting.
        assertEquals(Uri.parse(setting("namit") + setting("gauteng")), web.getData());
        // The chapter setting holds an integer flag mask; every one of its bits must be set on the
        // intent, and other bits may be set too.
        int flags = Integer.parseInt(setting("chapter"));
        assertEquals(flags, web.getFlags() & flags);
        assertEquals(setting("sock"), setting("della"));
        // Coming back from the web page closes the follow-up screen.
        comeBack(followUp);
        assertTrue(followUp.isFinishing());
    }

    @Test
    public void moreAppsOpensEachPageSharesTheAppAndCloses() throws Exception {
        // Opened before any config is stored, the screen still comes up.
        assertFalse(Robolectric.buildActivity(crushed.class).setup().get().isFinishing());

        crushed moreApps = moreApps(followUp());
        // After the follow-up screen's second press, the setting under della must equal the one
        // under hifi.
        assertEquals(setting("hifi"), setting("della"));

        int[] pictures = {R.id.ekambar, R.id.entirety, R.id.metallic, R.id.uniquely, R.id.concept, R.id.iris,
                R.id.quincy, R.id.vishwambhar};
        // packages holds setting keys, not package names: each picture opens the page of the
        // package stored under the matching key.
        String[] packages = {"warsaw", "didrex", "shashibhushan", "costly", "rohanlal", "amateur", "naked", "sultan"};
        // Only the first package gets a store app, so the first picture opens the divx form and
        // the other seven open the bind form, as the check below selects with i == 0.
        installStore(setting(packages[0]));
        for (int i = 0; i < pictures.length; i++) {
            moreApps.findViewById(pictures[i]).performClick();
            Intent page = shadowOf(moreApps).getNextStartedActivity();
            assertEquals(Uri.parse(setting(i == 0 ? "divx" : "bind") + setting(packages[i])), page.getData());
        }

        // The share item is taken from the options menu that Robolectric built, and it is selected
        // by calling the handler directly.
        MenuItem share = shadowOf(moreApps).getOptionsMenu().findItem(R.id.action_share);
        assertTrue(share.getTitle().length() > 0);
        moreApps.onOptionsItemSelected(share);
        Intent sent = shadowOf(moreApps).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared text is the bind setting followed by the app's own package name, sent with
        // the type stored under protesters.
        assertEquals(setting("bind") + moreApps.getPackageName(), sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(setting("protesters"), sent.getType());

        // The bella view closes the screen.
        moreApps.findViewById(R.id.bella).performClick();
        assertTrue(moreApps.isFinishing());
    }
}
