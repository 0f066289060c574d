/*
 * Activity that lists eight entries, each with caption texts and an image, all filled from the
 * shared "atlantic" preferences; tapping an image calls openStorePage. On creation it
 * also checks the cuban41 rule with the viewer counters and may trigger a scheduled slot. It
 * writes its own tag under "della", which ottakoothan.onResume reads to decide whether to stay
 * open, and it reaches this screen from ottakoothan's primary button. The options menu shares a
 * web link to this app.
 */
package com.ralveto.wallpaper.hdwallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class crushed extends Activity {


    /**
     * Finishes the activity, the same effect as the listener on the bella button.
     */
    public void exits(View v) {
        this.finish();
    }

    SharedPreferences.Editor editor;
    /**
     * Filled in onCreate; openStorePage and the share menu read marketPrefix, webPrefix,
     * storePackage and shareType, so they must be loaded before any tap.
     */
    String screenTag, emptyValue, adSlot, storePackage, shareType, forgivePref, marketPrefix, webPrefix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.perceived);
        Button exit = findViewById(R.id.bella);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crushed.this.finish();
            }
        });


        emptyValue = "";

        // prefs must be assigned here, before the reads below and before any click listener uses
        // it.
        prefs = getSharedPreferences("atlantic", MODE_PRIVATE);


        screenTag = prefs.getString("hifi", "");
        adSlot = prefs.getString("coyote", "");
        marketPrefix = prefs.getString("divx", "");
        webPrefix = prefs.getString("bind", "");
        linkPrefix = prefs.getString("namit", "");
        capturedPref = prefs.getString("captured", "");
        storePackage = prefs.getString("remortgage", "");
        shareType = prefs.getString("protesters", "");


        forgivePref = prefs.getString("forgive", "");


        // Records this screen's tag (read from "hifi") as the "della" marker; ottakoothan.onResume
        // compares that marker against its own tags when the user returns.
        getSharedPreferences("atlantic", MODE_PRIVATE).edit().putString("della", this.screenTag).apply();



        TextView tv = findViewById(R.id.luis);
        tv.setText(prefs.getString("fire",""));

        tv = findViewById(R.id.ihit);
        tv.setText(prefs.getString("ottawa",""));

        ImageView im = findViewById(R.id.ekambar);
        tv = findViewById(R.id.anchor);
        // All eight entries show the same "model" caption next to their own title text.
        tv.setText(prefs.getString("model",""));
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The package key is read at tap time, not at creation, so a changed "warsaw"
                // value takes effect without reopening the screen.
                openStorePage(crushed.this,prefs.getString("warsaw",""));

            }
        });

        tv = findViewById(R.id.television);
        tv.setText(prefs.getString("land",""));

        im = findViewById(R.id.entirety);
        tv = findViewById(R.id.espanol);
        tv.setText(prefs.getString("model",""));
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each image has its own package key: "didrex" here, then "shashibhushan",
                // "costly", "rohanlal", "amateur", "naked" and "sultan" for the later entries.
                openStorePage(crushed.this,prefs.getString("didrex",""));

            }
        });

        tv = findViewById(R.id.lacking);
        tv.setText(prefs.getString("increasing",""));


        im = findViewById(R.id.metallic);
        tv = findViewById(R.id.sweets);
        tv.setText(prefs.getString("model",""));
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openStorePage(crushed.this,prefs.getString("shashibhushan",""));

            }
        });

        tv = findViewById(R.id.freestyle);
        tv.setText(prefs.getString("lavana",""));


        im = findViewById(R.id.uniquely);
        tv = findViewById(R.id.mostly);
        tv.setText(prefs.getString("model",""));
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openStorePage(crushed.this,prefs.getString("costly",""));

            }
        });

        tv = findViewById(R.id.avanish);
        tv.setText(prefs.getString("pushed",""));


        im = findViewById(R.id.concept);
        tv = findViewById(R.id.carried);
        tv.setText(prefs.getString("model",""));
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openStorePage(crushed.this,prefs.getString("rohanlal",""));

            }
        });

        tv = findViewById(R.id.potent);
        tv.setText(prefs.getString("pathin",""));


        im = findViewById(R.id.iris);
        tv = findViewById(R.id.itself);
        tv.setText(prefs.getString("model",""));
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openStorePage(crushed.this,prefs.getString("amateur",""));

            }
        });

        tv = findViewById(R.id.dread);
        tv.setText(prefs.getString("mysimon",""));


        im = findViewById(R.id.quincy);
        tv = findViewById(R.id.aiming);
        tv.setText(prefs.getString("model",""));
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openStorePage(crushed.this,prefs.getString("naked",""));

            }
        });

        tv = findViewById(R.id.surajit);
        tv.setText(prefs.getString("sectional",""));


        im = findViewById(R.id.vishwambhar);
        tv = findViewById(R.id.niral);
        tv.setText(prefs.getString("model",""));
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(crushed.this,prefs.getString("sultan",""));

            }
        });


        RelativeLayout rl = findViewById(R.id.mainLL);
        // Overrides whatever background the layout sets with solid black.
        rl.setBackgroundColor(Color.BLACK);


        Gson gson = new Gson();

        // Gson maps the stored JSON onto adalarasu; only cuban41 is used on this screen. With no
        // stored JSON yet, "{}" gives an empty config.
        adalarasu config = gson.fromJson(prefs.getString("kiran", "{}"), adalarasu.class);

        // A missing cuban41 becomes "" so artists gets a non-null string and falls back to zero
        // limits.
        if (config.cuban41 == null) {
            config.cuban41 = "";
        }

        // Runs before any viewer counter is queried below.
        viewer.init(this);

        artists spec = new artists(config.cuban41);
        // Four conditions must all hold: the slot's shownToday count is below dailyLimit, its
        // clickedToday count is below weeklyLimit, "cities" is still zero (ottakoothan raises it
        // after opening the store page) and the "hook" flag is true.
        if (viewer.shownToday(this, adSlot) < spec.dailyLimit && viewer.clickedToday(this, adSlot) < spec.weeklyLimit && prefs.getLong("cities", 0) < 1 && prefs.getBoolean("hook", false)) {

            // isDue decides from the rule's interval and bounds whether the slot fires now;
            // only then are the keyword and then the URL suffix with the page id handed to viewer.
            if (viewer.isDue(this, adSlot, spec.interval, spec.minInterval, spec.maxInterval)) {
                viewer.setAdType(spec.keyword);
                viewer.loadAndShow(spec.urlSuffix, this, spec.pageId, adSlot);
            }

        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bottom, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Shares webPrefix followed by this app's package name as plain text with the MIME
            // type stored under "protesters".
            case R.id.action_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                String url = webPrefix + getPackageName();

                sendIntent.putExtra(Intent.EXTRA_TEXT,url );
                sendIntent.setType(shareType);
                startActivity(sendIntent);

                return true;
            default:
                break;
        }

        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Declared after onCreate but assigned there, before any listener can run.
     */
    String linkPrefix, capturedPref;
    SharedPreferences prefs;

    // Opens the page in the store app when it is installed, otherwise through the web address.
    public void openStorePage(Context context, String pkg) {

        // The target is marketPrefix followed by the package, e.g. prefix "m/" and package "a.b"
        // give "m/a.b"; an empty marketPrefix leaves just the package name.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(marketPrefix + pkg));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        boolean found = false;
        // Uses the first resolved activity whose app package equals storePackage; the flags start
        // it in a fresh task with anything above it cleared.
        for (ResolveInfo reso : list) {

            if (reso.activityInfo.applicationInfo.packageName.equals(storePackage)) {
                ActivityInfo info = reso.activityInfo;
                ComponentName name = new ComponentName(info.applicationInfo.packageName, info.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(name);
                context.startActivity(intent);
                found = true;
                break;
            }

        }
        // Reached when no match is found, including an empty list; startActivity can throw
        // ActivityNotFoundException here, and this method does not catch it.
        if (!found) {

            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(webPrefix  + pkg));
            context.startActivity(webIntent);
        }

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Hands every activity result to viewer.onResult, so flows that viewer starts from this
        // screen get their results.
        viewer.onResult(requestCode, resultCode, data);


    }

}
