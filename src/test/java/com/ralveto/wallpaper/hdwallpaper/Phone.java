package com.ralveto.wallpaper.hdwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, shared by the start and the tests: Robolectric plays the phone, which starts
 * the app from its launcher intent, runs its main looper and its background work, and opens the
 * screens that the app asks for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Phone {

    /** The remote database lives as long as the test process: each test leaves it empty. */
    @After
    public void forgetRemoteConfig() {
        config().setValue(null);
        screens.clear();
    }

    /** Starts the launcher activity as the phone's home screen would and runs its main looper. */
    static Activity launch() throws ClassNotFoundException {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return start(type, intent);
    }

    /** Opens the screen that the activity started last, as the phone would. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.put(screen.get(), screen);
        idle();
        return screen.get();
    }

    /** The person leaves the screen and comes back to it. */
    static void comeBack(Activity activity) {
        screens.get(activity).pause().resume();
        idle();
    }

    /** From the app's start: sets the shown wallpaper, which opens the follow-up screen. */
    static ottakoothan followUp() throws Exception {
        Activity gallery = launch();
        gallery.findViewById(R.id.cumberland).performClick();
        return open(gallery, ottakoothan.class);
    }

    /** From the follow-up screen: the first button opens the store page once, then the more-apps screen. */
    static crushed moreApps(ottakoothan followUp) {
        followUp.findViewById(R.id.childhood).performClick();
        shadowOf(followUp).getNextStartedActivity();
        followUp.findViewById(R.id.childhood).performClick();
        return open(followUp, crushed.class);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("atlantic", 0);
    }

    static String setting(String key) {
        return prefs().getString(key, "");
    }

    /** The app's remote config node. */
    static DatabaseReference config() {
        return FirebaseDatabase.getInstance().getReference(setting("leds") + setting("henry"));
    }

    static seymour stored() {
        final seymour[] value = new seymour[1];
        config().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(seymour.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value[0];
    }

    /** The config that the app holds now. */
    static adalarasu local() {
        return new Gson().fromJson(setting("kiran"), adalarasu.class);
    }

    /** Publishes a config under a version that the app does not hold yet. */
    static void publish(adalarasu colleague) {
        seymour config = new seymour();
        config.colleague = colleague;
        config.consider = prefs().getLong("vincent", 0) + 1;
        config().setValue(config);
    }

    /** An ad rule: once a day, from the first call on, on the named network setting. */
    static String rule(long delay, String network, String id) {
        return "1," + delay + ",1,0,1," + (Long.parseLong(setting("sutherland")) + 1) + "," + setting(network) + "," + id;
    }

    /** Draws the screen as a person sees it into target/name.png. */
    static File png(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
