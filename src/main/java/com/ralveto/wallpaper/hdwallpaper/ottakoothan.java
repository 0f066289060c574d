/*
 * Activity that shows two buttons, a close button and an optional rating bar, and decides on
 * creation between a rating prompt and an ad rule for firstSlot, then checks a second rule for
 * secondSlot. Counters and tags come from the shared "atlantic" preferences; the primary button
 * opens this app's store page, a web link or the crushed screen, and the secondary button runs the
 * secondSlot rule or closes. The "della" marker ties it together: this screen and others write a
 * tag before leaving, and onResume reads it to decide whether to stay, fire the second slot again,
 * or finish.
 */
package com.ralveto.wallpaper.hdwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class ottakoothan extends Activity {


      /**
       * Loaded from preferences in onCreate: the two open counters and the two visit counters are
       * summed in the prompt and link rules, storeOpenCount comes from "cities" and
       * promptShownCount from "varsity".
       */
      long openCount=0,extraOpenCount=0,visitCount=0,extraVisitCount=0,otherCount=0,storeOpenCount=0,promptShownCount=0;

        /**
         * Counts onResume calls for this instance; the first call right after onCreate is skipped.
         */
        long resumeCount=0;
         adalarasu blankConfig;
        String capturedPref, secondSlot, shadyPref, scrutinyPref, manifestPref, andorraPref, proudlyPref, screenTag, firstSlot, evenLinkMode, linkMode;
        String rateKey, arivarasuPref, expectedTarget, defaultFlags;
        String marketPrefix, webPrefix, storePackage, gregPref, stayTag, slotTag;
        /**
         * Parsed from "chapter", or from the "patience" value when "chapter" is absent;
         * Integer.parseInt throws NumberFormatException if the chosen string is not a number.
         */
        int intentFlags;
        Button primaryButton, secondaryButton;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Reset so a recreated activity again skips its first resume.
            resumeCount=0;
            blankConfig = new adalarasu();
            prefs = getSharedPreferences("atlantic", MODE_PRIVATE);

            screenTag = prefs.getString("spice", "");
            firstSlot = prefs.getString("tamil", "");
            secondSlot = prefs.getString("dylan", "");
            stayTag = prefs.getString("invaluable", "");
            slotTag = prefs.getString("pran", "");
            linkTag = prefs.getString("sock", "");
            rateKey = prefs.getString("arivali", "");
            evenLinkMode = prefs.getString("trackbacks", "");
            linkMode = prefs.getString("colchester", "");
            storePackage = prefs.getString("remortgage", "");

            emptyValue = "";

            proudlyPref = prefs.getString("proudly", "");
            gregPref = prefs.getString("greg", "");
            scrutinyPref = prefs.getString("scrutiny", "");
            andorraPref = prefs.getString("andorra", "");
            shadyPref = prefs.getString("shady", "");
            manifestPref = prefs.getString("manifest", "");

            arivarasuPref = prefs.getString("arivarasu", "");
            marketPrefix = prefs.getString("divx", "");
            webPrefix = prefs.getString("bind", "");
            linkPrefix = prefs.getString("namit", "");
            capturedPref = prefs.getString("captured", "");


            defaultFlags = prefs.getString("patience", "");
            expectedTarget = prefs.getString("operations", "");

            intentFlags = Integer.parseInt(prefs.getString("chapter", defaultFlags));


            // Starts with this screen's own tag as the marker, which onResume treats as stay.
            getSharedPreferences("atlantic", MODE_PRIVATE).edit().putString("della", this.screenTag).apply();


            Gson gson = new Gson();

            adalarasu config = gson.fromJson(prefs.getString("kiran", ""), adalarasu.class);



            openCount = prefs.getLong("shaving", 0); extraOpenCount = prefs.getLong("calc", 0);
            visitCount = prefs.getLong("sumitra", 0); extraVisitCount = prefs.getLong("vaginas", 0);
            otherCount = prefs.getLong("integers", 0);storeOpenCount = prefs.getLong("cities", 0);
            promptShownCount = prefs.getLong("varsity", 0);



            // The layout is set only after the preferences are read, and before any findViewById
            // call.
            setContentView(R.layout.kyrgyzstan);
            primaryButton = findViewById(R.id.childhood);
            primaryButton.setText(prefs.getString("answering",""));
            secondaryButton = findViewById(R.id.heartland);
            secondaryButton.setText(prefs.getString("folding",""));


            // ActionClickListener parses its config as a field initializer when it is constructed
            // here, so prefs must already be assigned.
            primaryButton.setOnClickListener(new ActionClickListener(this));
            secondaryButton.setOnClickListener(new ConfigClickListener(this));




            Button closeButton = findViewById(R.id.investment);
            RatingBar ratingBar = findViewById(R.id.yogendra);

            // Hidden by default; only the rating-prompt branch makes it visible.
            ratingBar.setVisibility(View.GONE);
            closeButton.setOnClickListener(new BackClickListener(this));
            if(config.cuban31==null){config.cuban31="";}
            viewer.init(this);
            artists spec = new artists(config.cuban31);
           // True only when the firstSlot rule passes the gate and isDue; it blocks the rating
           // prompt and triggers the first-slot ad further down.
           boolean actionRuleAvailable = false;


            if (viewer.shownToday(this,firstSlot) < spec.dailyLimit && viewer.clickedToday(this,firstSlot) < spec.weeklyLimit && prefs.getLong("cities",0)<1 && prefs.getBoolean("hook",false)) {

                if(viewer.isDue(this,firstSlot,spec.interval,spec.minInterval,spec.maxInterval)) {
                    actionRuleAvailable = true;

                }

                }

            // Rating prompt, shown while the store page has not been opened yet.
            if (viewer.shownToday(this,rateKey)==0 && !actionRuleAvailable && this.storeOpenCount<1 && this.promptShownCount<5) {
                // The prompt needs shownToday(rateKey) at 0, no first-slot ad, the store page never
                // opened and fewer than five prompts counted in "varsity".
                TextView appname = findViewById(R.id.parvatinandan);
                appname.setText(prefs.getString("beginning",""));

                ratingBar.setVisibility(View.VISIBLE);
                config = gson.fromJson(prefs.getString("kiran", ""), adalarasu.class);

                if(config.cuban32==null){config.cuban32="";}


                // Either the opens exceed mahin and sided equals expectedTarget, or there are
                // heavy visits: e.g. openCount 2, extraOpenCount 0, visitCount 10 and
                // extraVisitCount 6 give 16 > 15 and 2 > 1, so the prompt is shown.
                if(( (!prefs.getBoolean("hook",false) || viewer.shownToday(this,rateKey)==0)
                        && (openCount+extraOpenCount > config.mahin) && (config.sided.equals(expectedTarget) ))||(visitCount+extraVisitCount>15 && openCount+extraOpenCount>1)){
                    // Hides the secondary button and centres the primary one, leaving only the
                    // store button and the close button.
                    Button secondary = findViewById(R.id.heartland);
                    secondary.setVisibility(View.GONE);
                    Button primary = findViewById(R.id.childhood);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) primary.getLayoutParams();
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
                    primary.setLayoutParams(lp);
                    // Counts this prompt in "varsity" and in the in-memory promptShownCount, so
                    // the fifth shown prompt ends the branch on later opens.
                    editor = prefs.edit();editor.putLong("varsity", prefs.getLong("varsity",0)+1);editor.apply();
                    prefs = getSharedPreferences("atlantic",Context.MODE_PRIVATE);
                    promptShownCount = promptShownCount+1;
                }
            } else {
                // Without the prompt the title uses the "obstacle" text instead of "beginning".
                TextView appname = findViewById(R.id.parvatinandan);
                appname.setText(prefs.getString("obstacle",""));
            }

            TextView tv = findViewById(R.id.polishing);
            tv.setText(prefs.getString("dunlop",""));
            tv = findViewById(R.id.jayawant);
            tv.setText(prefs.getString("important",""));


            // Runs after all texts are set; it uses the firstSlot rule that was already checked
            // above.
            if (actionRuleAvailable) {
                viewer.setAdType(spec.keyword);
                viewer.loadAndShow(spec.urlSuffix, this, spec.pageId, firstSlot);
            }

            if(config.cuban32==null){config.cuban32="";}
            // The secondSlot rule has the same gate but, unlike firstSlot, no isDue check, and
            // goes through preload instead of loadAndShow.
            spec = new artists(config.cuban32);

            if (viewer.shownToday(this,secondSlot) < spec.dailyLimit && viewer.clickedToday(this,secondSlot) < spec.weeklyLimit && prefs.getLong("cities",0)<1 && prefs.getBoolean("hook",false)) {
                viewer.setAdType(spec.keyword);
                viewer.preload(spec.urlSuffix, this, secondSlot);
            }

        }


        @Override
        protected void onDestroy() {
            // Leaves this screen's own tag as the last marker written when it is destroyed.
            getSharedPreferences("atlantic", MODE_PRIVATE).edit().putString("della", this.screenTag).apply();
            super.onDestroy();
        }

        @Override
        protected void onResume() {
            super.onResume();

          // The stored "della" marker tells whether this screen may stay open after returning.
          resumeCount  +=1;
          // Only resumes after the first are judged: stayTag keeps the screen, slotTag keeps it
          // only when viewer.shownPlacement equals firstSlot, this screen's own tag keeps it, and
          // any other tag, such as linkTag written before opening the web link, closes it unless
          // that value equals one of those tags.
          if(resumeCount>1) {
              boolean keepOpen = false;
              if (resumeCount > 1) {
                  if (getSharedPreferences("atlantic", MODE_PRIVATE).getString("della", "").equals(stayTag)) {
                      keepOpen = true;
                  } else if (getSharedPreferences("atlantic", MODE_PRIVATE).getString("della", "").equals(slotTag)) {

                      if (viewer.shownPlacement.equals(firstSlot)) {
                          keepOpen = true;
                      }else if(viewer.shownPlacement.equals(secondSlot)) {

                      } else {
                          //should close
                      }
                  } else if (getSharedPreferences("atlantic", MODE_PRIVATE).getString("della", "").equals(screenTag)) {
                      //  stay

                      keepOpen = true;
                  }
              }

              if (keepOpen) {
                  Gson gson = new Gson();
                  // The config is parsed again so a preference change since onCreate takes effect.
                  adalarasu config = gson.fromJson(prefs.getString("kiran", ""), adalarasu.class);
                  if(config.cuban32==null){config.cuban32="";}
                  artists spec = new artists(config.cuban32);

                  if (viewer.shownToday(this,secondSlot) < spec.dailyLimit && viewer.clickedToday(this,secondSlot) < spec.weeklyLimit && prefs.getLong("cities",0)<1 && prefs.getBoolean("hook",false)) {//resume rule execution
                      // When viewer.isAdReady is true, the slot fires only if
                      // viewer.preloadedPlacement differs from secondSlot, with destroyAds called
                      // first; otherwise it fires directly.
                      if (viewer.isAdReady(this)) {

                          if (!viewer.preloadedPlacement.equals(secondSlot)) {
                              viewer.destroyAds(this);
                              viewer.setAdType(spec.keyword);
                              viewer.preload(spec.urlSuffix, this, secondSlot);

                          }

                      } else {
                          viewer.setAdType(spec.keyword);
                          viewer.preload(spec.urlSuffix, this, secondSlot);
                      }


                  }

              }

              // Both paths reset the marker to this screen's tag so the next resume starts from a
              // known state.
              if (!keepOpen) {
                  getSharedPreferences("atlantic", MODE_PRIVATE).edit().putString("della", this.screenTag).apply();
                  this.finish();

              } else {
                  getSharedPreferences("atlantic", MODE_PRIVATE).edit().putString("della", this.screenTag).apply();
              }
          }

        }


        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {

            // Hands every activity result to viewer.onResult.
            viewer.onResult(requestCode, resultCode, data);


        }

        /**
         * Secondary-button handler: if the secondSlot gate, isDue and viewer.isAdReady all pass,
         * it calls viewer.showAd with the rule's page id; any failing step finishes the activity
         * instead.
         */
        class ConfigClickListener implements View.OnClickListener{

            final ottakoothan activity ;

            ConfigClickListener(ottakoothan activity){
                this.activity =  activity;


            }

            @Override
            public void onClick(View v) {

                Gson gson = new Gson();
                adalarasu config = gson.fromJson(prefs.getString("kiran", ""), adalarasu.class);
                if(config.cuban32==null){config.cuban32="";}
                artists spec = new artists(config.cuban32);

                    if (viewer.shownToday(this.activity,secondSlot) < spec.dailyLimit && viewer.clickedToday(this.activity,secondSlot) < spec.weeklyLimit && prefs.getLong("cities",0)<1 && prefs.getBoolean("hook",false)) {
                        if(viewer.isDue(this.activity,secondSlot,spec.interval,spec.minInterval,spec.maxInterval)) {

                            if (viewer.isAdReady(this.activity)) {

                                viewer.showAd(this.activity,spec.pageId,secondSlot);

                            } else {
                                this.activity.finish();

                            }
                        }else{
                            this.activity.finish();
                        }
                    }else{
                        this.activity.finish();
                    }

            }
        }
        /**
         * Assigned in onCreate from "namit" and "sock"; linkTag is the marker written before the
         * web link opens.
         */
        String linkPrefix, linkTag;

        SharedPreferences.Editor editor;
        SharedPreferences prefs;

        class ActionClickListener implements View.OnClickListener {
            final ottakoothan activity;


            ActionClickListener(ottakoothan activity){
                this.activity = activity;

            }
            /**
             * Parsed once when the listener is built in onCreate, so later changes to "kiran" are
             * not seen by this listener.
             */
            adalarasu config = new Gson().fromJson(prefs.getString("kiran", ""), adalarasu.class);

            @Override
            public void onClick(View view) {

                // Store path: while no rating is recorded, the store page was never opened and
                // fewer than five prompts were shown, it opens this app's own store page and
                // raises "cities", which closes this path and every "cities < 1" gate afterwards.
                if ( viewer.shownToday(this.activity,rateKey)==0 && this.activity.storeOpenCount<1 && this.activity.promptShownCount<5) {
                    try {

                        openStorePage(this.activity,this.activity.getPackageName());
                        this.activity.editor = this.activity.prefs.edit();this.activity.editor.putLong("cities", this.activity.prefs.getLong("cities",0)+1);this.activity.editor.apply();
                        prefs = getSharedPreferences("atlantic",Context.MODE_PRIVATE);
                        this.activity.storeOpenCount =  this.activity.storeOpenCount+1;
                    } catch (ActivityNotFoundException e) {
                        this.activity.finish();
                    }
                }
                else
                if (((this.activity.openCount+this.activity.extraOpenCount) % 2==0 && config.daman.toLowerCase().equals(evenLinkMode)) ||config.daman.toLowerCase().equals(linkMode) ) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkPrefix + this.activity.prefs.getString("gauteng","")));
                    webIntent.addFlags(intentFlags);
                    try {
                        // The marker is set before the link opens, so on return onResume finds
                        // linkTag and, unless it matches a staying tag, closes this screen.
                        getSharedPreferences("atlantic", MODE_PRIVATE).edit().putString("della", linkTag).apply();
                        this.activity.startActivity(webIntent);
                    } catch (ActivityNotFoundException e) {
                        this.activity.finish();

                    }
                }
                else {
                    // Neither the store path nor the link path applied, so the crushed screen
                    // opens.
                    this.activity.startActivity(new Intent(this.activity, crushed.class));

                }
            }

        }

        // Opens the page in the store app when it is installed, otherwise through the web address.
        public void openStorePage(Context context, String pkg) {

            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(marketPrefix + pkg));
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
            boolean found = false;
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
            if (!found) {

                Intent webIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(webPrefix  + pkg));
                context.startActivity(webIntent);
            }

        }

        String emptyValue;

        /**
         * Close-button handler; finishing leaves the marker as it was.
         */
        class BackClickListener implements View.OnClickListener{

            final ottakoothan activity;

            BackClickListener(ottakoothan activity){
                this.activity=activity;
            }

            @Override
            public void onClick(View v) {
                this.activity.finish();
            }
        }

    }
