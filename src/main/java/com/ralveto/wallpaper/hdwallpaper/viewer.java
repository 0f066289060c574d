/*
 * Loads and shows interstitial ads from one of three networks (Google AdMob, Facebook Audience
 * Network or Unity Ads), picked by comparing adType with network names that init reads from the
 * "atlantic" preferences. There are two paths: preload fills admobAd, facebookAd or the preloaded
 * Unity ids for showAd to display later, while loadAndShow loads a separate scheduled ad and shows
 * it as soon as it loads. Both show methods bump per-day "insure" counters and, with a non-zero
 * delay, first open shortcut for a result; the host activity has to forward onActivityResult to
 * onResult, which calls showPendingAd. Clicks, leaving the app and finished Unity ads bump
 * matching "endurance" counters. All state is static and shared, so init and setAdType must run
 * before any load or show.
 */
package com.ralveto.wallpaper.hdwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class viewer {

    /**
     * Counts load requests; isAdReady treats 0 as nothing loaded yet.
     */
    private static  int adCount;
    private static Activity currentActivity;
    /**
     * Activity from the latest loadAndShow or preload call; isAdReady and showAd compare its class
     * name, and scheduled ads and Unity ads launch from it.
     */
    private static Activity pendingActivity;
    private static Context appContext;
    private static Context activityContext;
    private static SharedPreferences prefs;
    private static String separator;

    private static String emptyString;
    private static String errorSuffix;
    private static String richestDefault;

    private static int resultRequestCode;

    private static String adType;
    /**
     * Selects which ad showPendingAd displays: false (set by showAd) picks the preloaded one, true
     * (set by showScheduledAd) the scheduled one.
     */
    private static boolean fromListener = false;

    private static String fbType;
    private static String admobType;
    private static String unityType;

    private static InterstitialAd facebookAd;
    private static InterstitialAd scheduledFacebookAd;
    private static AdRequest adRequest;
    private static com.google.android.gms.ads.InterstitialAd scheduledAdmobAd;
    public static com.google.android.gms.ads.InterstitialAd admobAd;

    public static String scheduledGameId = "";
    public static String scheduledPlacementId = "";
    public static String preloadedGameId = "";
    public static String preloadedPlacementId = "";


    /**
     * Lowercases the type, and the network names from init are compared to it exactly with equals,
     * so a stored name matches only if it is itself lowercase; a null type throws here.
     */
    public static void setAdType(String type) {
        adType = type.toLowerCase();
    }

    public static void init(Activity activity){
        // fbType doubles as the run-once flag: getString never yields null here, so after the
        // first call fbType is non-null and later calls skip the whole block.
        if(fbType==null){
            prefs = activity.getSharedPreferences("atlantic",Context.MODE_PRIVATE);
            adCount = 0;
            emptyString = "";
            errorSuffix = prefs.getString("proudly",emptyString);
            richestDefault = prefs.getString("bakhtawar",emptyString);
            fbType = prefs.getString("comfort",emptyString);
            admobType = prefs.getString("focuses",emptyString);
            unityType = prefs.getString("camp",emptyString);
            // Throws NumberFormatException unless "richest" (or "bakhtawar" as fallback) holds an
            // integer. Once it has been parsed, this is the request code checked in onResult.
            resultRequestCode = Integer.parseInt(prefs.getString("richest",richestDefault));
            separator = "-";
        }
    }

    /**
     * Daily count for a placement, stored by showAd and showScheduledAd. It is 0 if none was
     * stored today. Throws if init has not run, because separator is still null.
     */
    public static long shownToday(Activity activity,String placement){
        // Key is "insure" + java.sql.Date text (yyyy-mm-dd) with every "-" removed + placement, so
        // it changes each local day; for placement "home" it reads "insure" + yyyymmdd + "home".
        String inCont = "insure"+ new Date(System.currentTimeMillis()).toString().replace(separator, emptyString)+placement;
        prefs = activity.getSharedPreferences("atlantic",Context.MODE_PRIVATE);
        return prefs.getLong(inCont,0);
    }

    /**
     * Same key shape as shownToday with the "endurance" prefix; those counters rise on AdMob
     * leave-app, Facebook click and Unity COMPLETED or ERROR callbacks.
     */
    public static long clickedToday(Activity activity,String placement){
        String inCont = "endurance"+ new Date(System.currentTimeMillis()).toString().replace(separator, emptyString)+placement;
        prefs = activity.getSharedPreferences("atlantic",Context.MODE_PRIVATE);
        return prefs.getLong(inCont,0);
    }

    // Counts this call and tells whether an ad is due: after "start" calls, every "step" calls, at most "totalShows" times
    public static Boolean isDue(Activity activity,String name,Long start,Long step,Long totalShows){
        prefs = activity.getSharedPreferences("atlantic",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String cnt = "shields"+name;
        // The call counter rises even when the method returns false, so every call counts toward
        // the next due point.
        Long curentPlayedCount = prefs.getLong(cnt,0)+1;
        editor.putLong(cnt, curentPlayedCount);
        editor.apply();

        prefs = activity.getSharedPreferences("atlantic",Context.MODE_PRIVATE);
        String valcnt = "indulal"+name;
        // Shows already made come from "indulal"+name, and the ad is due only while this stays
        // below totalShows.
        Long alreadyShownCount = prefs.getLong(valcnt,0);

        // For start = 2 and step = 3: calls 1 and 2 give false, call 3 gives nextShowCount 0 and
        // true, calls 4 and 5 false, call 6 true. A step of 0 makes % throw ArithmeticException,
        // and a null Long throws on unboxing.
        Long nextShowCount = curentPlayedCount - start - 1;
        if(curentPlayedCount > start && (nextShowCount % step == 0) && alreadyShownCount < totalShows)
            return true;
        return false;
    }

    public static void loadAndShow(final String adId,Activity activity, final Long delayInMillis,final String placement){
        prefs = activity.getSharedPreferences("atlantic",Context.MODE_PRIVATE);
        try
        {
            // These fields are read later by the listeners, so a second call before the first ad
            // loads redirects its callbacks to the newer activity and placement.
            pendingActivity=activity;
            activityContext=activity;
            scheduledPlacement=placement;

            lastPlacement=placement;
            // Any value above 0 lets isAdReady report readiness. It is never reset.
            adCount++;

            // A null adType throws here and ends up in the catch block below.
            if(adType.equals(admobType)){
                scheduledAdmobAd = new com.google.android.gms.ads.InterstitialAd(activity);
                scheduledAdmobAd.setAdUnitId(adId);
                adRequest = new AdRequest.Builder().build();
                scheduledAdmobAd.setAdListener(new com.google.android.gms.ads.AdListener(){
                    @Override
                    public void onAdLoaded()
                    {
                        if(scheduledAdmobAd !=null){
                            // Routes through showScheduledAd so the delay screen and the insure
                            // counters apply. showScheduledAd sets fromListener, so showPendingAd
                            // shows scheduledAdmobAd.
                            showScheduledAd(pendingActivity,delayInMillis,placement);
                        }
                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        // Printed on every failure; the toast appears only while the "studying"
                        // preference is true.
                        System.out.println(errorCode + errorSuffix);
                        if(prefs.getBoolean("studying",false))Toast.makeText(activityContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void onAdLeftApplication()
                    {
                        // Bumps two day counters: the one for scheduledPlacement, read at callback
                        // time, and the one named by the "arivali" preference.
                        SharedPreferences.Editor editor = prefs.edit();
                        String dat = new Date(System.currentTimeMillis()).toString();
                        String inCont = "endurance"+dat.replace(separator, emptyString)+scheduledPlacement;
                        editor.putLong(inCont, 1+prefs.getLong(inCont,0));
                        inCont = "endurance"+dat.replace(separator, emptyString)+prefs.getString("arivali",emptyString);
                        editor.putLong(inCont, 1+prefs.getLong(inCont,0));

                        editor.apply();
                        // Same "atlantic" file as before, now opened through pendingActivity, so
                        // the counters just written are still visible.
                        prefs = pendingActivity.getSharedPreferences("atlantic",Context.MODE_PRIVATE);
                    }
                    @Override
                    public void onAdClosed() {}
                    @Override
                    public void onAdOpened() {}
                });
                scheduledAdmobAd.loadAd(adRequest);
            }
            else if (adType.equals(fbType)){
                // A new scheduled Facebook ad replaces the reference on every call; destroyAds
                // only destroys the one held at that time.
                scheduledFacebookAd = new InterstitialAd(activity, adId);
                scheduledFacebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {}
                    @Override
                    public void onInterstitialDismissed(Ad ad) {}
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if(prefs.getBoolean("studying",false))Toast.makeText(activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if(scheduledFacebookAd !=null){
                            // The Facebook scheduled ad is shown as soon as it loads, without
                            // showScheduledAd, so it bumps no "insure" counter and opens no delay
                            // screen.
                            scheduledFacebookAd.show();
                        }
                    }
                    @Override
                    public void onAdClicked(Ad ad) {
                        // Same two "endurance" increments as the AdMob leave-app callback, keyed
                        // by scheduledPlacement.
                        SharedPreferences.Editor editor = prefs.edit();
                        String dat = new Date(System.currentTimeMillis()).toString();
                        String inCont = "endurance"+dat.replace(separator, emptyString)+scheduledPlacement;
                        editor.putLong(inCont, 1+prefs.getLong(inCont,0));
                        inCont = "endurance"+dat.replace(separator, emptyString)+prefs.getString("arivali",emptyString);
                        editor.putLong(inCont, 1+prefs.getLong(inCont,0));
                        editor.apply();

                        prefs = pendingActivity.getSharedPreferences("atlantic",Context.MODE_PRIVATE);
                    }
                    @Override
                    public void onLoggingImpression(Ad ad) {}
                });
                scheduledFacebookAd.loadAd();
            }
            else if(adType.equals(unityType)){
                // Unity ids come as "gameId#placementId"
                String[] arr = adId.split("#");
                scheduledGameId = "";
                scheduledPlacementId = "";
                // Any other shape, such as no '#' or two of them, leaves both ids empty, and the
                // else branch below only toasts the "nominate" text when "studying" is true.
                if(arr.length==2){
                    scheduledGameId = arr[0];
                    scheduledPlacementId = arr[1];
                    // Only a placement that is not yet ready triggers initialize; the ready
                    // callback below is what shows it.
                    if (!UnityAds.isReady(scheduledPlacementId)){
                        UnityAds.initialize(pendingActivity, scheduledGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // The ready callback fires for each placement, so only the one
                                // matching scheduledPlacementId is shown; it checks the field's
                                // value at callback time, and isAdReady clears that field.
                                if(placementId.equals(scheduledPlacementId)){
                                    UnityAds.show(pendingActivity, scheduledPlacementId);
                                }
                            }
                            @Override
                            public void onUnityAdsStart(String placementId) {}
                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // COMPLETED and ERROR both add to the "endurance" counters, while
                                // SKIPPED adds nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String dat = new Date(System.currentTimeMillis()).toString();
                                    String inCont = "endurance"+dat.replace(separator, emptyString)+scheduledPlacement;
                                    editor.putLong(inCont, 1+prefs.getLong(inCont,0));
                                    inCont = "endurance"+dat.replace(separator, emptyString)+prefs.getString("arivali",emptyString);
                                    editor.putLong(inCont, 1+prefs.getLong(inCont,0));
                                    editor.apply();

                                    prefs = pendingActivity.getSharedPreferences("atlantic",Context.MODE_PRIVATE);
                                }
                                else if (finishState == UnityAds.FinishState.SKIPPED){

                                }
                                else if (finishState == UnityAds.FinishState.ERROR){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String dat = new Date(System.currentTimeMillis()).toString();
                                    String inCont = "endurance"+dat.replace(separator, emptyString)+scheduledPlacement;
                                    editor.putLong(inCont, 1+prefs.getLong(inCont,0));
                                    inCont = "endurance"+dat.replace(separator, emptyString)+prefs.getString("arivali",emptyString);
                                    editor.putLong(inCont, 1+prefs.getLong(inCont,0));
                                    editor.apply();

                                    prefs = pendingActivity.getSharedPreferences("atlantic",Context.MODE_PRIVATE);
                                }
                            }
                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if(prefs.getBoolean("studying",false))Toast.makeText(activityContext, s, Toast.LENGTH_LONG).show();
                            }
                        },prefs.getBoolean("studying",false));
                    }
                }
                else if(prefs.getBoolean("studying",false))Toast.makeText(activityContext, prefs.getString("nominate",emptyString), Toast.LENGTH_LONG).show();
            }
        }
        catch(Exception e)
        {
            // Any exception above, including a null adType or a null adId on split, is only
            // printed and toasted; nothing is rethrown to the caller.
            System.out.println(e.getMessage());
            if(prefs.getBoolean("studying",false))Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Preloads an ad without showing it. isAdReady reports whether it is ready, and showAd or
     * showPendingAd show it later.
     */
    public static void preload(final String adId,Activity activity,final String placement){
        prefs = activity.getSharedPreferences("atlantic",Context.MODE_PRIVATE);
        try
        {
            pendingActivity=activity;
            activityContext=activity;
            // preloadedPlacement keys this method's admob and facebook click counts and its unity
            // finishes.
            preloadedPlacement=placement;
            lastPlacement=placement;
            adCount++;

            if(adType.equals(admobType)){
                // Each call makes a new AdMob ad and drops the previous one; isAdReady and
                // showPendingAd use only the newest.
                admobAd = new com.google.android.gms.ads.InterstitialAd(activity);
                admobAd.setAdUnitId(adId);
                adRequest = new AdRequest.Builder().build();
                admobAd.setAdListener(new com.google.android.gms.ads.AdListener(){
                    @Override
                    public void onAdLoaded()
                    {}
                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        Log.e("audible", errorCode + errorSuffix);
                        if(prefs.getBoolean("studying",false))Toast.makeText(activityContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void onAdLeftApplication()
                    {
                        // Clicks that leave the app are counted against preloadedPlacement and the
                        // "arivali" placement for the current day.
                        SharedPreferences.Editor editor = prefs.edit();
                        String dat = new Date(System.currentTimeMillis()).toString();
                        String inCont = "endurance"+dat.replace(separator, emptyString)+preloadedPlacement;
                        editor.putLong(inCont, 1+prefs.getLong(inCont,0));
                        inCont = "endurance"+dat.replace(separator, emptyString)+prefs.getString("arivali",emptyString);
                        editor.putLong(inCont, 1+prefs.getLong(inCont,0));
                        editor.apply();

                        prefs = pendingActivity.getSharedPreferences("atlantic",Context.MODE_PRIVATE);
                    }
                    @Override
                    public void onAdClosed() {}
                    @Override
                    public void onAdOpened() {}
                });
                admobAd.loadAd(adRequest);
            }
            else if(adType.equals(fbType)){
                facebookAd = new InterstitialAd(activity, adId);
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {}
                    @Override
                    public void onInterstitialDismissed(Ad ad) {}

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Unlike loadAndShow, failures go to the log with the errorSuffix text
                        // appended.
                        Log.e("audible", adError.getErrorMessage() + errorSuffix);
                        if(prefs.getBoolean("studying",false))Toast.makeText(activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {}
                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String dat = new Date(System.currentTimeMillis()).toString();
                        String inCont = "endurance"+dat.replace(separator, emptyString)+preloadedPlacement;
                        editor.putLong(inCont, 1+prefs.getLong(inCont,0));
                        inCont = "endurance"+dat.replace(separator, emptyString)+prefs.getString("arivali",emptyString);
                        editor.putLong(inCont, 1+prefs.getLong(inCont,0));

                        editor.apply();

                        prefs = pendingActivity.getSharedPreferences("atlantic",Context.MODE_PRIVATE);
                    }
                    @Override
                    public void onLoggingImpression(Ad ad) {}
                });
                facebookAd.loadAd();
            }
            else if(adType.equals(unityType)){
                // Unity ids come as "gameId#placementId"
                String[] arr = adId.split("#");
                preloadedGameId = "";
                preloadedPlacementId = "";
                if(arr.length==2){
                    preloadedGameId = arr[0];
                    preloadedPlacementId = arr[1];
                    // As in loadAndShow, a placement that is already ready skips initialization,
                    // and isAdReady later tests preloadedPlacementId.
                    if (!UnityAds.isReady(preloadedPlacementId)){
                        // This listener never shows anything; showPendingAd later shows
                        // preloadedPlacementId.
                        UnityAds.initialize(pendingActivity, preloadedGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {}
                            @Override
                            public void onUnityAdsStart(String s) {}
                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // Same counting as in loadAndShow: COMPLETED and ERROR bump the
                                // "endurance" counters, SKIPPED does not.
                                if (finishState == UnityAds.FinishState.COMPLETED){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String dat = new Date(System.currentTimeMillis()).toString();
                                    String inCont = "endurance"+dat.replace(separator, emptyString)+preloadedPlacement;
                                    editor.putLong(inCont, 1+prefs.getLong(inCont,0));
                                    inCont = "endurance"+dat.replace(separator, emptyString)+prefs.getString("arivali",emptyString);
                                    editor.putLong(inCont, 1+prefs.getLong(inCont,0));
                                    editor.apply();

                                    prefs = pendingActivity.getSharedPreferences("atlantic",Context.MODE_PRIVATE);
                                }
                                else if (finishState == UnityAds.FinishState.SKIPPED){

                                }
                                else if (finishState == UnityAds.FinishState.ERROR){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String dat = new Date(System.currentTimeMillis()).toString();
                                    String inCont = "endurance"+dat.replace(separator, emptyString)+preloadedPlacement;
                                    editor.putLong(inCont, 1+prefs.getLong(inCont,0));
                                    inCont = "endurance"+dat.replace(separator, emptyString)+prefs.getString("arivali",emptyString);
                                    editor.putLong(inCont, 1+prefs.getLong(inCont,0));
                                    editor.apply();

                                    prefs = pendingActivity.getSharedPreferences("atlantic",Context.MODE_PRIVATE);
                                }
                            }
                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if(prefs.getBoolean("studying",false))Toast.makeText(activityContext, s, Toast.LENGTH_LONG).show();
                            }
                        },prefs.getBoolean("studying",false));
                    }
                }
            }
            else {
                // An adType that matches none of the three names only leads to the "nominate"
                // toast when "studying" is true.
                if(prefs.getBoolean("studying",false))Toast.makeText(activityContext, activityContext.getSharedPreferences("atlantic",Context.MODE_PRIVATE).getString("nominate",emptyString), Toast.LENGTH_LONG).show();
            }
        }
        catch(Exception e)
        {
            System.out.println(e.getMessage());
            Log.e("audible", e.getMessage() + errorSuffix);
            if(prefs.getBoolean("studying",false))Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * True only when the same activity class that loaded the ad asks, and the preloaded ad for the
     * current network has loaded.
     */
    public static boolean isAdReady(Activity activity){
        if(pendingActivity==null)return false;
        if(activity==null)return false;
        prefs = activity.getSharedPreferences("atlantic",Context.MODE_PRIVATE);
        // Compares class names, not instances, so a recreated instance of the loading activity
        // still passes.
        if(!pendingActivity.getLocalClassName().equals(activity.getLocalClassName())){
            return false;
        }
        try
        {
            // adCount only rises, so after the first load request this check never blocks again.
            if(adCount==0)return false;
            if(adType.equals(admobType)){
                if(admobAd==null)return false;
                return admobAd.isLoaded();
            }
            else if(adType.equals(fbType)){
                if(facebookAd==null)return false;
                // A Facebook ad that has not finished loading, or failed, returns false here.
                return facebookAd.isAdLoaded();
            }
            else if(adType.equals(unityType)){
                // Clears the scheduled ids. The readiness check uses preloadedPlacementId, which
                // preload set.
                scheduledGameId = "";
                scheduledPlacementId = "";
                return UnityAds.isReady(preloadedPlacementId);
            }
            // Reached only when adType matches none of the three network names.
            if(prefs.getBoolean("studying",false))Toast.makeText(activity,prefs.getString("nominate",emptyString), Toast.LENGTH_LONG).show();
            return false;
        }
        catch(Exception e)
        {
            Log.e("audible", e.getMessage() + errorSuffix);
            if(prefs.getBoolean("studying",false))Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Shows the preloaded ad. A non-zero delayMillis first opens the delay screen, and onResult
     * shows the ad when it returns. Calls from a different activity class than the loader only
     * toast.
     */
    public static void showAd(Activity activity,long delayMillis,String placement){
        prefs = activity.getSharedPreferences("atlantic",Context.MODE_PRIVATE);
        // Reset before the try, so even a failed call leaves showPendingAd on the preloaded ad.
        fromListener = false;
        try
        {
            currentActivity=activity;
            appContext=activity.getApplicationContext();
            // If preload or loadAndShow has never run, pendingActivity is null and the
            // NullPointerException lands in the catch below.
            if(!pendingActivity.getLocalClassName().equals(currentActivity.getLocalClassName())){
                if(prefs.getBoolean("studying",false))Toast.makeText(appContext, prefs.getString("suction",emptyString), Toast.LENGTH_LONG).show();
                return;
            }
            shownPlacement = placement;
            SharedPreferences.Editor editor = prefs.edit();
            String dat = new Date(System.currentTimeMillis()).toString();
            String inCont = "insure"+dat.replace(separator, emptyString)+placement;
            // Counts the show before the ad appears, both for this placement and for the "arivali"
            // placement.
            editor.putLong(inCont, 1+prefs.getLong(inCont,0));
            inCont = "insure"+dat.replace(separator, emptyString)+prefs.getString("arivali",emptyString);
            editor.putLong(inCont, 1+prefs.getLong(inCont,0));
            editor.apply();

            prefs = activity.getSharedPreferences("atlantic",Context.MODE_PRIVATE);
            // Only 0 shows at once; any other value, negative included, opens shortcut, and for a
            // negative value shortcut starts no timer, so no OK result comes back.
            if(delayMillis!=0){
                Intent intent = new Intent(appContext, shortcut.class);
                intent.putExtra("viral", delayMillis);
                intent.putExtra("workers",prefs.getString("workers",emptyString));
                // The result comes back to currentActivity's onActivityResult, which must pass it
                // to onResult.
                currentActivity.startActivityForResult(intent,resultRequestCode);
            }
            else{
                showPendingAd();
            }
        }catch(Exception e)
        {
            Log.e("audible", e.getMessage() + errorSuffix);
            if(prefs.getBoolean("studying",false))Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same as showAd, but for the scheduled ad. It launches from pendingActivity without checking
     * the activity class.
     */
    public static void showScheduledAd(Activity activity,long delayMillis,String placement){
        prefs = activity.getSharedPreferences("atlantic",Context.MODE_PRIVATE);
        // Set before the try, so showPendingAd then picks the scheduled ad of the current network.
        fromListener = true;
        try
        {
            shownPlacement=placement;
            SharedPreferences.Editor editor = prefs.edit();
            String dat = new Date(System.currentTimeMillis()).toString();
            String inCont = "insure"+dat.replace(separator, emptyString)+placement;
            editor.putLong(inCont, 1+prefs.getLong(inCont,0));
            inCont = "insure"+dat.replace(separator, emptyString)+prefs.getString("arivali",emptyString);
            editor.putLong(inCont, 1+prefs.getLong(inCont,0));
            editor.apply();

            prefs = activity.getSharedPreferences("atlantic",Context.MODE_PRIVATE);
            if(delayMillis!=0){
                prefs.edit().putString("della",prefs.getString("invaluable",emptyString)).apply();
                // activityContext and pendingActivity come from the latest load call, not from the
                // activity passed here.
                Intent intent = new Intent(activityContext, shortcut.class);
                intent.putExtra("viral", delayMillis);
                intent.putExtra("workers",prefs.getString("workers",emptyString));
                // The result goes to pendingActivity's onActivityResult, which must pass it on to
                // onResult.
                pendingActivity.startActivityForResult(intent,resultRequestCode);
            }
            else{
                showPendingAd();
            }
        }catch(Exception e)
        {
            // Unlike showAd, the exception is not logged; it shows only as a toast when "studying"
            // is true.
            if(prefs.getBoolean("studying",false))Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public static void destroyAds(Activity activity){
        try{
            if(adType!=null){
                // AdMob ads are only dereferenced, with no destroy call.
                if(adType.equals(admobType)){
                    if(admobAd != null){
                        admobAd = null;
                    }
                    if(scheduledAdmobAd != null){
                        scheduledAdmobAd = null;
                    }
                }
                else if(adType.equals(fbType)){
                    if(facebookAd != null){
                        // Facebook ads are destroyed but their references stay set.
                        facebookAd.destroy();
                    }
                    if(scheduledFacebookAd!= null){
                        scheduledFacebookAd.destroy();
                    }
                }
                else if(!adType.equals(unityType)){
                    if(prefs.getBoolean("studying",false))Toast.makeText(activity,prefs.getString("nominate",emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }catch(Exception e)
        {
            Log.e("audible", e.getMessage());
            // When nothing has run before, prefs may still be null here.
            if(prefs.getBoolean("studying",false))Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the pending ad only for the request code set in init and an OK result, which
     * shortcut sends after its delay.
     */
    static void onResult(int requestCode,int resultCode,Intent data){
        // Any other request code or a cancelled result, such as the user leaving shortcut with
        // Back, shows nothing.
        if(requestCode==resultRequestCode && resultCode== Activity.RESULT_OK){
            showPendingAd();
        }
    }

    // Shows the ad loaded by showScheduledAd's caller (fromListener) or by preload
    static void showPendingAd(){
        try{
            // The "pran" value is copied into "della" right before each show, for the branch that
            // has an ad to show.
            String showingTag = prefs.getString("pran",emptyString);
            // A null adType throws here and is only logged and, when "studying" is true, toasted.
            if(adType.equals(admobType)){
                // Inside each network, a null ad object just skips the show without any message.
                if(fromListener){
                    if(scheduledAdmobAd != null){
                        prefs.edit().putString("della",showingTag).apply();
                        scheduledAdmobAd.show();
                    }
                }else{
                    if(admobAd != null){
                        prefs.edit().putString("della",showingTag).apply();
                        admobAd.show();
                    }
                }
            }
            else if(adType.equals(fbType)){
                if(fromListener){
                    if(scheduledFacebookAd != null){
                        prefs.edit().putString("della",showingTag).apply();
                        scheduledFacebookAd.show();
                    }
                }else{
                    if(facebookAd != null){
                        prefs.edit().putString("della",showingTag).apply();
                        facebookAd.show();
                    }
                }
            }
            else if(adType.equals(unityType)){
                if(fromListener){
                    prefs.edit().putString("della",showingTag).apply();
                    // Unity ads show from pendingActivity, whatever activity called showAd or
                    // showScheduledAd.
                    UnityAds.show(pendingActivity,scheduledPlacementId);
                }else{
                    prefs.edit().putString("della",showingTag).apply();
                    UnityAds.show(pendingActivity,preloadedPlacementId);
                }

            }else{
                // appContext is set only in showAd, so after a scheduled show alone this toast has
                // no context of its own.
                if(prefs.getBoolean("studying",false))Toast.makeText(appContext,prefs.getString("nominate",emptyString), Toast.LENGTH_LONG).show();
            }
        }catch(Exception e)
        {
            Log.e("audible", e.getMessage());
            if(prefs.getBoolean("studying",false))Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Placement of the latest loadAndShow call; its AdMob, Facebook and Unity callbacks read it
     * when they fire to key their "endurance" counters.
     */
    public static String scheduledPlacement;
    public static String shownPlacement;
    /**
     * Placement of the latest preload call, read by preload's callbacks in the same way.
     */
    public static String preloadedPlacement;
    public static String lastPlacement;

}
