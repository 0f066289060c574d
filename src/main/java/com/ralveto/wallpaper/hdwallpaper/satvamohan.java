/*
 * Shows a horizontal gallery of bundled images, previews the selected one full size, and lets the
 * user set it as wallpaper, copy it into Downloads or share it through a chooser. At start-up it
 * fills the "atlantic" SharedPreferences from a decoded raw resource, and from them reads most of
 * its strings (file-name parts, media column names, resource type, database path) and its numeric
 * settings. A config object stored as JSON under "kiran", with its version under "vincent", is
 * compared with a version number kept in Firebase Realtime Database. A different remote version
 * replaces the local copy unless the remote value is 999, and checkUpdates then uses the stored
 * config to gate calls on the viewer helper for two slot keys. The same config drives further
 * viewer calls from the gallery adapter as thumbnails are bound, and from onResume each time the
 * activity comes back to the foreground. Preview decoding runs in the save AsyncTask kept in
 * bitmapTask; a newer selection cancels an unfinished one.
 */
package com.ralveto.wallpaper.hdwallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class satvamohan extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Gallery thumbnails, filled from the second resource-name array; position i here must match
     * position i in rawResourceIds.
     */
    private ArrayList<Integer> drawableIds;
    private ImageView wallpaperView;
    private Gallery gallery;
    /**
     * The bitmap on screen in wallpaperView; recycled by the save task when a newer preview
     * replaces it.
     */
    private Bitmap previewBitmap;
    long phillies;
    int permissionRequestCode;
    /**
     * Remembers which button asked for storage permission, 1 for save-to-Downloads and 2 for
     * share, so onRequestPermissionsResult can replay it.
     */
    private int pendingAction;
    /**
     * Counts thumbnail binds in ImageAdapter.getView since the last ad check; reset to zero there
     * and in setupView.
     */
    int viewCount = 0;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String bakhtawarValue;
    String puppetsKey;
    String homepagesKey;
    String launchTag;
    String prenticeKey;
    String gallerySlot;
    String dylanKey;
    String coyoteKey;
    String localeKey;
    String firebasePath;
    String hifiKey;
    String spiceKey;
    String tamilKey;
    /**
     * Upper bound for every random draw in onCreate, parsed from the same "sutherland" entry as
     * sutherlandValue, so both hold the same number.
     */
    int randomBound;
    /**
     * This launch's draw in the range 1..randomBound, compared with the config's cool value in
     * checkUpdates.
     */
    long randomSlot;
    String patienceValue;
    String noseValue;
    String stayTag;
    String dirSeparator;
    String showtimesValue;
    /**
     * Version of the config stored locally under "vincent"; 0 means none is stored yet.
     */
    Long localVersion;
    FirebaseDatabase database;
    /**
     * Set true once either Firebase callback has run, whether the read succeeded or not.
     */
    boolean dataLoaded;
    /**
     * Version read from the "consider" child in Firebase, or sutherlandValue when that child is
     * absent.
     */
    Long remoteVersion;
    String requestsValue;
    seymour remoteConfig;
    String proudlyKey;
    adalarasu localConfig;
    long sutherlandValue;
    /**
     * Config most recently parsed from "kiran"; checkUpdates, showAdIfReady and getView overwrite
     * it, and onResume reads it.
     */
    adalarasu currentConfig;
    seymour configHolder;
     DatabaseReference considerRef;
    adalarasu cachedConfig;
    String cacheDirName;
    String chooserTitle;
    String andorraValue;
    String fileSuffix;
    private save bitmapTask;
    /**
     * Never assigned in the shown code, so it stays false and onItemSelected always starts a
     * decode.
     */
    boolean loadingDisabled;
    String resourceType;
    String mimeTypeColumn;
    String pranKey;
    String emptyString;
    String fileExtension;
    String imageName;
    String dataColumn;
    String dateAddedColumn;
    String unusedSite;
    String operationsKey;
   String fileMiddle;
    String fileBaseName;
    String filePrefix;
    /**
     * Number of onResume calls in this activity instance; the first comes right after onCreate.
     */
    long resumeCount;
    /**
     * How many times getView has triggered showAdIfReady; zero selects the first-time threshold.
     */
    long shownCount;

    /**
     * Order matters here: the raw resource must be loaded into prefs before any key is read, and a
     * config must be stored under "kiran" before checkUpdates can parse it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        resumeCount=0;
        shownCount=0;
        // getSharedPreferences returns the same cached instance for a name within a process, so
        // the later re-fetches after apply see the same values.
        prefs = getSharedPreferences("atlantic", MODE_PRIVATE);
        editor = prefs.edit();

        // Writes every decoded key/value pair into prefs; all the getString calls below depend on
        // it having run first.
        loadPrefsFromRaw();
        emptyString="";
        bakhtawarValue = prefs.getString("bakhtawar", emptyString);

        patienceValue = prefs.getString("patience", emptyString);
        noseValue = prefs.getString("nose", emptyString);

        puppetsKey = prefs.getString("puppets", emptyString);
        homepagesKey = prefs.getString("homepages", emptyString);
        launchTag = prefs.getString("mary", emptyString);
        prenticeKey = prefs.getString("prentice", emptyString);
        gallerySlot = prefs.getString("yosemite", emptyString);
        spiceKey = prefs.getString("spice", emptyString);
        tamilKey = prefs.getString("tamil", emptyString);
        dylanKey = prefs.getString("dylan", emptyString);
        hifiKey = prefs.getString("hifi", emptyString);

        coyoteKey = prefs.getString("coyote", emptyString);
        localeKey = prefs.getString("locale", emptyString);
        firebasePath = prefs.getString("leds", emptyString);
        pranKey = prefs.getString("pran", emptyString);
        stayTag=prefs.getString("invaluable", emptyString);
        showtimesValue =prefs.getString("showtimes", emptyString);
        requestsValue=prefs.getString("requests", emptyString);
        proudlyKey= prefs.getString("proudly", emptyString);

        imageName =prefs.getString("greg", emptyString);
        cacheDirName=prefs.getString("sentencing", emptyString);
        fileMiddle=prefs.getString("scrutiny", emptyString);
        filePrefix= prefs.getString("forgive", emptyString);
        andorraValue=prefs.getString("andorra", emptyString);
        dirSeparator =prefs.getString("shady", emptyString);
        fileSuffix=prefs.getString("manifest", emptyString);
        fileExtension=prefs.getString("arivarasu", emptyString);
        dataColumn=prefs.getString("palash", emptyString);
        dateAddedColumn=prefs.getString("bodhan", emptyString);
        mimeTypeColumn=prefs.getString("portion", emptyString);
        operationsKey= prefs.getString("operations", emptyString);
        resourceType= prefs.getString("dispute", emptyString);
        chooserTitle= prefs.getString("cvsroot", emptyString);
        // parseLong throws NumberFormatException when the entry is missing and bakhtawarValue is
        // empty or not numeric, which ends onCreate with a crash.
        sutherlandValue=Long.parseLong(prefs.getString("sutherland", bakhtawarValue));
        phillies=Long.parseLong(prefs.getString("phillies",bakhtawarValue));
        // Random.nextInt needs a positive bound, so "sutherland" must hold a value of at least 1.
        randomBound=Integer.parseInt(prefs.getString("sutherland", bakhtawarValue));


        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        viewCount=0;

        viewer.init(this);
        Random rn = new Random();

         // With randomBound 100 the draw is 1..100; adding 1 keeps it from being 0.
         randomSlot = 1 +rn.nextInt(randomBound);

        editor = prefs.edit();
        // Records this launch's tag under "della", which onResume reads back.
        editor.putString("della", launchTag);
        // Lifetime launch counter; "shaving", "calc" and "varsity" below restart at zero on every
        // launch.
        editor.putLong("integers",1+ prefs.getLong("integers",0));
        editor.putLong("shaving",0);
        editor.putLong("calc",0);
        editor.putLong("varsity",0);

        // Draws a separate 1..randomBound number for each slot key and stores it under "indulal"
        // followed by that key.
        rn = new Random();
        editor.putLong("indulal"+puppetsKey , 1+rn.nextInt(randomBound));
        rn = new Random();
        editor.putLong("indulal"+homepagesKey , 1+rn.nextInt(randomBound));
        rn = new Random();
        editor.putLong("indulal"+prenticeKey , 1+rn.nextInt(randomBound));
        rn = new Random();
        editor.putLong("indulal"+gallerySlot , 1+rn.nextInt(randomBound));

        rn = new Random();
        editor.putLong("indulal"+tamilKey , 1+rn.nextInt(randomBound));
        rn = new Random();
        editor.putLong("indulal"+dylanKey , 1+rn.nextInt(randomBound));
        rn = new Random();
        editor.putLong("indulal"+coyoteKey , 1+rn.nextInt(randomBound));
        rn = new Random();
        editor.putLong("indulal"+localeKey , 1+rn.nextInt(randomBound));

        // "hook" is re-enabled on every launch and may be turned off again by checkUpdates for
        // this launch only.
        editor.putBoolean("hook", true);
        editor.putBoolean("studying", false);
        editor.putString("workers",prefs.getString("scissors", emptyString));

        // apply writes to disk in the background but updates the in-memory map at once, so reads
        // right after see the new values.
        editor.apply();
        prefs = getSharedPreferences("atlantic", MODE_PRIVATE);

        // Inflates the layout and binds the gallery; the adapter starts reading "kiran" as soon as
        // thumbnails are drawn.
        setupView();

        Gson gson = new Gson();
        String jsonText = prefs.getString("kiran", emptyString);

        configHolder =new seymour();
       localVersion = 0L;

        // An empty "kiran" leaves configHolder without a config and localVersion at 0.
        if(jsonText.equals(emptyString)) {
        }
        else
        {
            configHolder.colleague = gson.fromJson(jsonText, adalarasu.class);
            localVersion = prefs.getLong("vincent", 0);

            configHolder.consider= localVersion;
        }

        // No local version yet, so default values from prefs are stored and the local version
        // becomes sutherlandValue, which also passes the >= sutherlandValue checks below.
        if(localVersion ==0)
        {
           saveLocalConfig();
           localVersion= sutherlandValue;
        }

        // Each fallback path below, and the callbacks, uses the stored local config only when
        // localVersion is at least sutherlandValue.
        if (isNetworkAvailable() ) {
            try {
                if (isPlayServicesAvailable(this)) {
                    remoteVersion = null;
                    database = FirebaseDatabase.getInstance();
                    // Kept for later use; the read below builds its own reference to the same
                    // "consider" child.
                    this.considerRef = database.getReference(firebasePath + prefs.getString("henry", emptyString)).child("consider");
                    dataLoaded=false;

                    // Reads only the version number, not the whole config node, and only once.
                    database.getReference(firebasePath+  prefs.getString("henry", emptyString))
                    .child("consider").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            dataLoaded=true;

                            // getValue returns null when the child does not exist, for example on
                            // a fresh database path.
                            remoteVersion = dataSnapshot.getValue(Long.class);
                            // Seeds the remote node with the default config and treats its version
                            // as sutherlandValue.
                            if(remoteVersion==null)
                            { saveRemoteConfig();
                                remoteVersion= sutherlandValue;
                            }

                            // Long.equals compares values. Example with sutherlandValue 5: local 5
                            // and remote 5 keeps the local copy; local 5 and remote 7 fetches the
                            // remote one; remote 999 with local 5 keeps local.
                            if(remoteVersion.equals(localVersion))
                            {
                                checkUpdates();
                            }
                            else
                            if (remoteVersion==999 && localVersion>=sutherlandValue)
                                checkUpdates();
                            else
                                loadRemoteConfig();

                        }

                        // A failed or denied read falls back to the local config, provided its
                        // version is high enough.
                        @Override
                        public void onCancelled(DatabaseError error) {

                            dataLoaded=true;
                            if (getSharedPreferences("atlantic", MODE_PRIVATE).getBoolean("studying", false)) {
                                Toast.makeText(satvamohan.this, error.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            if(localVersion>=sutherlandValue)
                                checkUpdates();
                            }

                    });

                }
                else {
                    // Play services missing: the message shows only when "studying" is set.
                    if(getSharedPreferences("atlantic", MODE_PRIVATE).getBoolean("studying", false))
                    {
                        Toast.makeText(satvamohan.this, "they" , Toast.LENGTH_LONG).show();
                    }
                    if(localVersion>=sutherlandValue)
                        checkUpdates();
                }

            } catch (Exception e) {
                // Any exception from the Firebase setup lands here and takes the same local
                // fallback.
                if(getSharedPreferences("atlantic", MODE_PRIVATE).getBoolean("studying", false))
                {
                    Toast.makeText(satvamohan.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }

                if(localVersion>=sutherlandValue)
                    checkUpdates();

            }
        }
        else
        {
            // Offline start uses only the stored local config.
            if(localVersion>=sutherlandValue)
                    checkUpdates();
        }
    }

    /**
     * Asks for the storage permissions with permissionRequestCode; the answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, },
                permissionRequestCode);
    }

    /**
     * Builds a default config from prefs and writes it with version sutherlandValue over the whole
     * database node, not just "consider". Called only from the Firebase callback, after database
     * has been set.
     */
    private void saveRemoteConfig() {

        cachedConfig = new adalarasu();
        // "flick", "luna", "websphere" and "occurring" must hold numbers; an empty default makes
        // parseLong throw.
        cachedConfig.cool= Long.parseLong(prefs.getString("flick", emptyString));
        cachedConfig.extinction=0;
        cachedConfig.depending= Long.parseLong(prefs.getString("luna", emptyString));
        cachedConfig.journalist= Long.parseLong(prefs.getString("websphere", emptyString));
        cachedConfig.mahin= Long.parseLong(prefs.getString("occurring", emptyString));
        cachedConfig.sided=prefs.getString("clinically", emptyString);
        cachedConfig.daman=prefs.getString("keyboards", emptyString);
        cachedConfig.diane=prefs.getString("gauteng", emptyString);
        cachedConfig.indulgence=requestsValue;
        cachedConfig.cuban11 =emptyString;
        cachedConfig.cuban12 =emptyString;
        cachedConfig.cuban21 =emptyString;
        cachedConfig.cuban22 =emptyString;
        cachedConfig.cuban31 =emptyString;
        cachedConfig.cuban32 =emptyString;
        cachedConfig.cuban41 =emptyString;
        cachedConfig.cuban42 =emptyString;

        seymour config = new seymour();
        config.consider= sutherlandValue;
        config.colleague= cachedConfig ;

        database.getReference(firebasePath+ prefs.getString("henry", emptyString)).setValue(config);
    }

    /**
     * Stores the same defaults as saveRemoteConfig, but locally: JSON under "kiran" and version
     * sutherlandValue under "vincent".
     */
    private void saveLocalConfig() {
        cachedConfig = new adalarasu();
        cachedConfig.cool= Long.parseLong(prefs.getString("flick", emptyString));
        cachedConfig.extinction=0;
        cachedConfig.depending= Long.parseLong(prefs.getString("luna", emptyString));
        cachedConfig.journalist= Long.parseLong(prefs.getString("websphere", emptyString));
        cachedConfig.mahin= Long.parseLong(prefs.getString("occurring", emptyString));
        cachedConfig.sided=prefs.getString("clinically", emptyString);
        cachedConfig.daman=prefs.getString("keyboards", emptyString);
        cachedConfig.diane=prefs.getString("gauteng", emptyString);
        cachedConfig.indulgence=requestsValue;
        cachedConfig.cuban11 =emptyString;
        cachedConfig.cuban12 =emptyString;
        cachedConfig.cuban21 =emptyString;
        cachedConfig.cuban22 =emptyString;
        cachedConfig.cuban31 =emptyString;
        cachedConfig.cuban32 =emptyString;
        cachedConfig.cuban41 =emptyString;
        cachedConfig.cuban42 =emptyString;
        Gson gson = new Gson();

        String jsonText = gson.toJson(cachedConfig);
        editor.putLong("vincent", sutherlandValue);
        editor.putString("kiran", jsonText);
        editor.apply();
        prefs = getSharedPreferences("atlantic", MODE_PRIVATE);
    }

    /**
     * Fetches the whole node as a seymour and stores its config and version locally. checkUpdates
     * runs only when the node deserialises to a non-null value; otherwise nothing more happens.
     */
    private  void loadRemoteConfig()
    {

        database.getReference(firebasePath +  prefs.getString("henry", emptyString))
                .addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                remoteConfig=null;
                remoteConfig = dataSnapshot.getValue(seymour.class);

                if(remoteConfig!=null) {

                    editor = prefs.edit();
                    Gson gson = new Gson();
                    String jsonText = gson.toJson(remoteConfig.colleague);
                    editor.putString("kiran", jsonText);
                    // Storing the remote version means the next launch compares equal and skips
                    // this fetch.
                    editor.putLong("vincent", remoteConfig.consider);
                    editor.apply();
                    prefs = getSharedPreferences("atlantic", MODE_PRIVATE);

                    checkUpdates();

                }

            }



            @Override
            public void onCancelled(DatabaseError error) {
                Toast.makeText(satvamohan.this, "switched",Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Parses the stored config, then decides for this launch whether the viewer calls are allowed
     * and which to make. Every caller has written "kiran" first, so the parse has input.
     */
    private void checkUpdates()
    {
        String jsonText = prefs.getString("kiran", emptyString);

        Gson gson = new Gson();
        currentConfig= gson.fromJson(jsonText, adalarasu.class);


        // The config's cool value acts as a threshold on this launch's draw: with randomBound 100
        // and cool 30, draws 1..30 keep "hook" true and draws 31..100 turn it off.
        if (randomSlot > currentConfig.cool )
        {
            editor.putBoolean("hook", false);
            editor.apply();
            prefs = getSharedPreferences("atlantic", MODE_PRIVATE);
        }

        // A matching "indulgence" value sets "studying", which turns on the error toasts in
        // onCreate, and skips every viewer call below.
        if (currentConfig.indulgence.equals(showtimesValue )) {
            editor.putBoolean("studying", true);
            editor.apply();
            prefs = getSharedPreferences("atlantic", MODE_PRIVATE);
        }
        else {
            if (currentConfig.cuban21 ==null)
                currentConfig.cuban21 = "";
            // The cuban21 string is handed to artists, whose fields supply the limits, interval
            // values, keyword, urlSuffix and pageId used below.
            artists ad2 = new artists(currentConfig.cuban21);
                // All five conditions must hold: shownToday under dailyLimit, clickedToday under
                // weeklyLimit, "cities" below 1, "hook" true and isDue true for this key.
                if (viewer.shownToday(this, prenticeKey) < ad2.dailyLimit) {
                    if (viewer.clickedToday(this, prenticeKey) < ad2.weeklyLimit) {
                        if (prefs.getLong("cities", 0) < 1) {
                            if (prefs.getBoolean("hook", false)) {
                                if (viewer.isDue(this, prenticeKey,
                                        ad2.interval, ad2.minInterval, ad2.maxInterval)) {
                                    viewer.setAdType(ad2.keyword);
                                    viewer.loadAndShow(ad2.urlSuffix,
                                            this, ad2.pageId, prenticeKey);
                                }
                            }
                        }
                    }
                }

        // The second slot uses cuban22 with the same gates except isDue, and only preloads instead
        // of loading and showing.
        if (currentConfig.cuban22 ==null)
            currentConfig.cuban22 = "";
                ad2 = new artists(currentConfig.cuban22);
                if (viewer.shownToday(this, gallerySlot) < ad2.dailyLimit) {
                    if (viewer.clickedToday(this, gallerySlot) < ad2.weeklyLimit) {
                        if (prefs.getLong("cities", 0) < 1) {
                            if (prefs.getBoolean("hook", false)) {

                                viewer.setAdType(ad2.keyword);
                                viewer.preload(ad2.urlSuffix,
                                        this, gallerySlot);

                            }
                        }
                    }
                }
        }

    }

    /**
     * Checks only the write permission; the request also asks for read.
     */
    public boolean hasStoragePermission() {
        return (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
    }
    /**
     * Static setters used by the save task to update its owner activity.
     */
    static void setPreviewBitmap(satvamohan activity, Bitmap bitmap) {
        activity.previewBitmap = bitmap;
    }

    static void setBitmapTask(satvamohan activity, save bitmapWorkerTask) {
        activity.bitmapTask = bitmapWorkerTask;
    }

    /**
     * Sets the wallpaper from the full-size resource at the gallery position, then opens the
     * follow-up screen through openPreviewAndCount.
     */
    private void setWallpaperFromResource(int pos) {
        try {

            // Indexes rawResourceIds with a gallery position, which assumes both resource lists
            // line up one to one.
            InputStream raw = getResources().openRawResource(rawResourceIds.get(pos));
            setWallpaper(raw);
            raw.close();
            setResult(Activity.RESULT_OK);
            openPreviewAndCount();

        } catch (IOException e) {
            Log.e("sridatta", e.getMessage());
        }


    }

    /**
     * Same gates as checkUpdates for gallerySlot. It additionally requires viewer.isAdReady
     * before showing anything.
     */
    private void showAdIfReady() {
        // Parses the stored config again, so values written by a remote load are picked up here.
        String jsonText = prefs.getString("kiran", emptyString);
        Gson gson = new Gson();
        currentConfig = gson.fromJson(jsonText, adalarasu.class);

        if (currentConfig.cuban22 ==null)
            currentConfig.cuban22 = "";
              artists ad2 = new artists(currentConfig.cuban22);
        if (viewer.shownToday(this,gallerySlot ) < ad2.dailyLimit) {
            if (viewer.clickedToday(this,gallerySlot ) < ad2.weeklyLimit) {
                if (prefs.getLong("cities", 0) < 1) {
                    if (prefs.getBoolean("hook", false)) {

                        if (viewer.isDue(this, gallerySlot,
                                ad2.interval, ad2.minInterval, ad2.maxInterval)) {

                            if(viewer.isAdReady(this))
                            {
                                viewer.showAd(this, ad2.pageId,gallerySlot);
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Resolves each name in the two string arrays to a resource id of type resourceType; names
     * that resolve to 0 are skipped. If one array skips a name the other resolves, gallery
     * positions stop matching between the two lists.
     */
    private void collectResources(Resources r, String pkg, int idArrayRes, int typeArrayRes) {
        String[] names = r.getStringArray(idArrayRes);
        int id = 0;
        for (String name: names) {
            id = r.getIdentifier(name, resourceType, pkg);
            if (id != 0)
                rawResourceIds.add(id);
        }
        names = r.getStringArray(typeArrayRes);
        for (String name: names) {
            id = r.getIdentifier(name, resourceType, pkg);
            if (id != 0)
                drawableIds.add(id);
        }
    }

    // Builds the resource identifiers list
    private void initResourceLists() {

        // 24 is only the starting capacity; the lists grow with the arrays.
        drawableIds = new ArrayList<>(24);
        rawResourceIds = new ArrayList<>(24);
        Resources r = getResources();
        String pkg = getApplication().getPackageName();

        collectResources(r, pkg, R.array.considered, R.array.pray);
    }

    /**
     * Supplies one ImageView per thumbnail and also counts binds to decide when to call
     * showAdIfReady.
     */
    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        satvamohan owner;
        ImageAdapter(satvamohan owner) {
            this.owner=owner;
            inflater = owner.getLayoutInflater();

        }

        @Override
        public int getCount() {
            return drawableIds.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Called whenever the gallery binds a thumbnail, including while scrolling, so viewCount
         * counts binds rather than distinct images.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            // owner is this same activity (setupView passes this), so viewCount and
            // owner.viewCount are one field.
            viewCount++;
            String jsonText = prefs.getString("kiran", emptyString);

            Gson gson = new Gson();
            currentConfig = gson.fromJson(jsonText, adalarasu.class);

            boolean showad = false;
            if (currentConfig != null) {
                // Example with depending 10 and journalist 20: the first call happens on the 16th
                // bind, since 16 − 5 = 11 > 10; each later one needs 21 binds after the reset.
                if (shownCount == 0) {


                    if ((owner.viewCount - 5) > currentConfig.depending) {
                        showad = true;
                    }

                } else {
                    if (owner.viewCount > currentConfig.journalist)
                        showad = true;
                }
                if (showad) {
                    owner.showAdIfReady();
                    // Counters move on even when showAdIfReady's gates block the ad.
                    owner.viewCount = 0;
                    shownCount = shownCount + 1;
                }
            }
            ImageView picture;
            // Reuses a recycled view when the gallery offers one instead of inflating a new one.
            if (convertView == null) {
                picture = (ImageView) inflater.inflate(R.layout.wakefield, container, false);

            } else {
                picture = (ImageView) convertView;
            }

            // Thumbnails come from drawableIds, while the preview and all file actions use
            // rawResourceIds at the same position.
            int resourceId = drawableIds.get(position);
            picture.setImageResource(resourceId);

            Drawable d = picture.getDrawable();

            if (d != null) {
                d.setDither(true);
            } else {
                Log.e("hatch", String.format("fort", resourceId, position));
            }

            return picture;
        }
    }

    private ArrayList<Integer> rawResourceIds;

    /**
     * Resets the bind counter, builds both resource lists before the adapter needs them, and wires
     * the gallery and the three buttons to this activity.
     */
    private void setupView() {

        viewCount=0;

        setContentView(R.layout.dishwasher);

        initResourceLists();

        setContentView(R.layout.dishwasher);

        // Decoding during a fling is disabled, so onItemSelected fires only once the gallery
        // settles.
        gallery = findViewById(R.id.sont);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.cumberland).setOnClickListener(this);
        findViewById(R.id.olympics).setOnClickListener(this);
        findViewById(R.id.dhikshit).setOnClickListener(this);

        wallpaperView = findViewById(R.id.masses);
    }

    /**
     * Cancels an unfinished decode first, so a slow older decode cannot replace the preview of the
     * newer selection.
     */
    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        if (bitmapTask != null && bitmapTask.getStatus() != AsyncTask.Status.FINISHED) {
            bitmapTask.cancelDecode();
        }

        if (!loadingDisabled) {
            bitmapTask = (save) new save(this).execute(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * Copies "defending" into "important", bumps "shaving" (reset each launch) and "sumitra"
     * (never reset here), then opens ottakoothan.
     */
    public void openPreviewAndCount() {

            editor = prefs.edit();
            editor.putString("important",
                    prefs.getString("defending", emptyString));
            editor.putLong("shaving", 1 + prefs.getLong("shaving", 0));
            editor.putLong("sumitra", 1 + prefs.getLong("sumitra", 0));
            editor.apply();
            prefs = getSharedPreferences("atlantic", MODE_PRIVATE);
            Intent i = new Intent(this, ottakoothan.class);
            startActivity(i);

    }
    /**
     * Records in "important" a string ending with the same name parts saveWallpaperToDownloads
     * used, so it must run after a successful save that set fileBaseName.
     */
    public void openShareAndCount() {


            editor = prefs.edit();
            editor.putString("important",
                    prefs.getString("lying", emptyString) +
                            prefs.getString("input", emptyString) +
                            filePrefix + fileBaseName + fileMiddle + fileExtension);
            // "calc" restarts at zero each launch; "vaginas" keeps counting across launches.
            editor.putLong("calc", 1 + prefs.getLong("calc", 0));
            editor.putLong("vaginas", 1 + prefs.getLong("vaginas", 0));
            editor.apply();
            prefs = getSharedPreferences("atlantic", MODE_PRIVATE);


            Intent i = new Intent(this, ottakoothan.class);
            startActivity(i);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Each button acts on the gallery's current selection.
            case R.id.cumberland:
                setWallpaperFromResource(gallery.getSelectedItemPosition());
                break;
            case R.id.olympics:
                // Runtime permission checks apply from API 23; earlier versions grant storage at
                // install time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (hasStoragePermission()) {
                        if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                            openShareAndCount();

                    } else {
                        // The save is replayed from onRequestPermissionsResult if the user grants
                        // access.
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                }
                else
                {
                    if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                        openShareAndCount();
                }
                break;

            case R.id.dhikshit:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareImage(gallery.getSelectedItemPosition());
                    }
                    else {
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                }
                else
                {
                    shareImage(gallery.getSelectedItemPosition());
                }
                break;
        }
    }

    /**
     * Writes the selected image as PNG into the app cache and shares it with a content URI from
     * FileProvider, so no shared storage is needed.
     */
    private void shareImage( int pos) {
        InputStream raw = getResources().openRawResource(rawResourceIds.get(pos));
        Bitmap bitmap2 = BitmapFactory.decodeStream(raw);

        try
        {
            raw.close();
            // mkdirs returns false when the folder already exists, which is why its result is not
            // checked.
            File file =new  File(getCacheDir(), cacheDirName);
            file.mkdirs();
            // The path joins the folder and the name with dirSeparator, while newFile below uses
            // File(parent, child); the two name the same file only if dirSeparator is the path
            // separator.
            FileOutputStream fOut = new FileOutputStream(file +dirSeparator+imageName + fileMiddle +fileSuffix);
            // PNG is lossless, so the quality argument does not change the output.
            bitmap2.compress(Bitmap.CompressFormat.PNG, randomBound, fOut);
            fOut.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return;
        }

        File imagePath = new File(getCacheDir(), cacheDirName);
        File newFile = new File(imagePath, imageName + fileMiddle +fileSuffix);

        // The authority must match a provider declared for this package, and the file must sit
        // under a path that provider exposes, or getUriForFile throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(this, "com.ralveto.wallpaper.hdwallpaper",  newFile);
        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            // The type comes from the provider through the content resolver, based on the file
            // name's extension.
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }




    /**
     * Releases the viewer's resources and cancels a still-running decode so it cannot touch this
     * activity's views afterwards.
     */
    @Override
    protected void onDestroy() {
        viewer.destroyAds(this);
        super.onDestroy();

        if (bitmapTask != null && bitmapTask.getStatus() != save.Status.FINISHED) {
            bitmapTask.cancel(true);
            bitmapTask = null;
        }
    }

    /**
     * The first resume follows onCreate and does nothing; from the second on, the cuban22 gates
     * run for gallerySlot. Relies on currentConfig having been parsed by checkUpdates or the
     * adapter.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Re-reading prefs picks up values written while another screen was in front.
        prefs = getSharedPreferences("atlantic", MODE_PRIVATE);

        resumeCount=resumeCount+1;
        prefs.getString("della", emptyString).equals(noseValue);
        if (resumeCount ==1) {
        } else {
            boolean showad = false;
            if (resumeCount==2) {

                if (prefs.getString("della", emptyString).equals(stayTag)) {
                } else if (prefs.getString("della", emptyString).equals(stayTag)) {
                }
                showad =true;
            }

            if(resumeCount>2) {
                showad=true;
            }

            if(showad)
            {
                if (currentConfig.cuban22 ==null)
                    currentConfig.cuban22 = "";
                    artists ad2 = new artists(currentConfig.cuban22);
                    if (viewer.shownToday(this, gallerySlot) < ad2.dailyLimit) {
                        if (viewer.clickedToday(this, gallerySlot) < ad2.weeklyLimit) {
                            if (prefs.getLong("cities", 0) < 1) {
                                if (prefs.getBoolean("hook", false)) {
                                    // A ready ad for gallerySlot is kept; a ready ad for another
                                    // slot is destroyed and gallerySlot preloaded; with nothing
                                    // ready, gallerySlot is preloaded.
                                    if(viewer.isAdReady(this))
                                    {
                                        // When viewer.isAdReady is true, the ad is re-run only if
                                        // the slot in viewer.preloadedPlacement is not this key.
                                        if(!viewer.preloadedPlacement.equals(gallerySlot))
                                        {
                                            viewer.destroyAds(this);
                                            viewer.setAdType(ad2.keyword);
                                            viewer.preload(ad2.urlSuffix, this, gallerySlot);

                                        }
                                    }

                                    else
                                    {
                                        viewer.setAdType(ad2.keyword);
                                        viewer.preload(ad2.urlSuffix, this, gallerySlot);
                                     }
                                }
                            }
                        }
                    }
            }

            if(!showad)
                finish();
        }
    }


    /**
     * Only the first result is checked, which is WRITE_EXTERNAL_STORAGE in the request; a denial
     * leaves pendingAction set and does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {
                if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                    openShareAndCount();
                return;
            }
            if(pendingAction==2 ) {
                shareImage(gallery.getSelectedItemPosition());
                return;
            }
        }
    }

    /**
     * Forwards results from activities started through the viewer.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

         viewer.onResult(requestCode, resultCode, data);
    }

    /**
     * Copies the selected raw resource byte for byte into Downloads and registers it with
     * MediaStore; returns false only on IOException. The name comes from the first array at the
     * same position, so that array must have no unresolved names.
     */
    private boolean saveWallpaperToDownloads( int pos) {
        InputStream raw = getResources().openRawResource(rawResourceIds.get(pos));
        Bitmap bitmap2 = BitmapFactory.decodeStream(raw);
        fileBaseName = getResources().getStringArray(R.array.considered)[pos];

        // The "input" entry is appended to the Downloads path, and the name parts follow it
        // directly with no separator between them.
        final String mdir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + dirSeparator+ prefs.getString("input", emptyString);
        String filename = mdir + filePrefix + fileBaseName + fileMiddle + fileExtension;
        final File myFile = new File(filename);

        InputStream ins=null;
        // Looks the resource up again by name so the bytes copied are the original file, not a
        // re-encoded bitmap.
        ins = getResources().openRawResource(
                getResources().getIdentifier(fileBaseName ,
                        resourceType, getPackageName()));
        try {
            raw.close();
            copyStream(ins, myFile);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Creates missing parent folders and the file, copies the stream in 1 KB chunks, closes both
     * streams and then adds a MediaStore row.
     */
    public void copyStream(InputStream input, File output)
            throws IOException {
        output.getParentFile().mkdirs();
        output.createNewFile();

        // Opens without append, so saving the same name again replaces the old content.
        FileOutputStream fos = new FileOutputStream(output);
        final int buffer_size = 1024;
        byte[] bytes = new byte[buffer_size];
        for (;;) {
            // read returns -1 at end of stream; 0 is treated as the end too.
            int count = input.read(bytes, 0, buffer_size);
            if (count <= 0)
                break;
            fos.write(bytes, 0, count);
        }
        input.close();
        fos.close();

        // Runs only after a full copy, because an IOException above skips this line.
        insertMediaImage(output);
    }

    /**
     * Column names and the MIME prefix come from prefs; the date is in milliseconds from
     * currentTimeMillis.
     */
    private void insertMediaImage(File output) {
        ContentValues values = new ContentValues();
        values.put(filePrefix+dataColumn,
                output.getAbsolutePath());
        values.put( mimeTypeColumn, imageName+ "/*");
        values.put(dateAddedColumn,
                System.currentTimeMillis());

        getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns true when the folder already exists or mkdirs created it, false if creation failed.
     */
    public static boolean ensureDirectory(String path) {

        File dir = new File(path);
        boolean ok = true;

        if (!dir.exists()) {
            ok = dir.mkdirs();
            if (!ok) {
                Log.e("hector :: ", "equine");
            }
        }
        return ok;
    }

    /**
     * Decodes one full-size resource off the main thread and shows it in wallpaperView;
     * cancelDecode can stop it mid-decode.
     */
    class save extends AsyncTask<Integer, Void, Bitmap> {
        BitmapFactory.Options options;
        satvamohan owner;
        save(satvamohan owner) {
            this.owner=owner;
            // ARGB_8888 keeps full colour at 4 bytes per pixel, which is why decoding can run out
            // of memory for large images.
            options =  new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        void cancelDecode() {
            // requestCancelDecode stops a decode already in progress; cancel(true) also interrupts
            // the worker thread.
            options.requestCancelDecode();
            super.cancel(true);
        }

        protected Bitmap doInBackground(Integer... params) {
            // If the AsyncTask was cancelled while in the pool, avoid
            // decoding.
            if (isCancelled()) {
                return null;
            }

            // An OutOfMemoryError leaves b null, which onPostExecute ignores.
            Bitmap b = null;
            try {
                b = BitmapFactory.decodeResource(owner.getResources(),
                        rawResourceIds.get(params[0]), options);
            } catch (OutOfMemoryError t) {}
            return b;
        }

        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) return;

            // Bitmap was cancelled while in execute, recycle it.
            if (isCancelled() || options.mCancel) {
                bitmap.recycle();
                return;
            }

            // The old preview is recycled only after a new bitmap has arrived, so the view never
            // loses its image during the decode.
            if(owner.previewBitmap!=null)
                owner.previewBitmap.recycle();

            final ImageView view = wallpaperView;
            view.setImageBitmap(bitmap);
            satvamohan.setPreviewBitmap(owner, bitmap);
            Drawable d = view.getDrawable();
            // Filtering and dithering smooth the bitmap when the view scales it.
            d.setFilterBitmap(true);
            d.setDither(true);

            view.postInvalidate();
            // Clears bitmapTask so the next selection does not try to cancel a finished task.
            satvamohan.setBitmapTask(owner, null);

        }
    }
    /**
     * Only a SUCCESS result counts; any other status, such as an update being required, returns
     * false.
     */
    public boolean isPlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
                == ConnectionResult.SUCCESS;
    }

    // Reads the obfuscated key/value pairs from the raw resource into the preferences
    private String loadPrefsFromRaw()
    {
        // Its return value is always the empty string set here.
        BufferedReader reader = null;
        String value= "";
        try {
            int resourceId = R.raw.sidebar;
            InputStream is = getResources().openRawResource(resourceId);
            reader = new BufferedReader(new InputStreamReader(is));

            // available() sizes the buffer for the whole resource, and a single read is expected
            // to fill it.
            char[] buffer = new char[is.available()];
            reader.read(buffer);
            reader.close();

            String fileText = new String(buffer);
            // The key passed to decode is itself the hex string xorHex produces from the two fixed
            // strings.
            fileText = decode(fileText,xorHex("com.ralveto.wallpaper.hdwallpapergoogle", "repapllawdh.repapllaw.repapllawfael.moc"));

            editor = prefs.edit();
            // Each decoded line is split on double quotes. Example: a line "a" = "b" gives the
            // pieces "", a, " = ", b, so piece 1 is the key and piece 3 the value.
            String[] command= fileText.split("\n");
            for ( int i=0;i<command.length;i++)
            {
                String[] command2= command[i].split("\"");
                // Lines with fewer than four pieces, such as blank lines, are skipped.
                if (command2.length>3)
                {
                    String tag = command2[1];
                    String val = command2[3];
                    editor.putString(tag, val);
                }
            }
            editor.apply();
            prefs = getSharedPreferences("atlantic", MODE_PRIVATE);

        } catch (IOException e) {
            Log.e("ContentValues",e.getMessage());
        } finally{
            try {
                if(reader!=null) reader.close();
            } catch (IOException e) {
                Log.e("ContentValues",e.getMessage());
            }
        }
        return value;
    }


    /**
     * Reads the text as hex pairs and XORs each byte with one key character, repeating the key as
     * often as needed. The text must have an even length, or the last substring call throws.
     */
    private static String decode(String p_angka, String p_key) {
        StringBuilder m_decode = new StringBuilder();
        while (p_key.length() < p_angka.length() / 2) p_key += p_key;

        for (int i = 0; i < p_angka.length(); i += 2) {
            // Example: the pair "0a" is 10; XOR with key character 'k' (0x6b) gives 0x61, the
            // letter a.
            int s = Integer.parseInt(p_angka.substring(i, i + 2), 16);
            m_decode.append(Character.toString((char) (s ^ p_key.charAt(i / 2))));
        }
        return m_decode.toString();
    }

    private static String xorHex(String text, String key) {
        String output = "";
        while(key.length() < text.length()) key += key;
        // XORs each character with the key character at the same index, the key being doubled
        // until it is at least as long as the text.
        for(int i = 0; i < text.length(); i++) {
            // Example: 'a' (0x61) XOR 'b' (0x62) is 3, printed as "3" and padded to "03".
            String last = Integer.toHexString(Integer.valueOf(text.charAt(i)) ^ Integer.valueOf(key.charAt(i)));
            if(last.length()<2)
                last="0"+last;
            if(i == 0)
                output =  last;
            else
                output += last;
        }
        return output;
    }

    /**
     * Reports only that the active network is connected; it does not check that any server can be
     * reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
