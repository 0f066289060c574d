/*
 * Shows a full-screen, title-less screen with one line of centered white text and, when given a
 * positive delay, closes itself after that delay with RESULT_OK. The delay in milliseconds comes
 * in the intent extra "viral" and the text in "workers". The result intent carries one extra whose
 * key is read from the "atlantic" preferences. viewer starts this screen with
 * startActivityForResult and takes the OK result as the signal to show its pending ad.
 */
package com.ralveto.wallpaper.hdwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class shortcut extends Activity {

    Bundle extras;
    /**
     * Delay in milliseconds before the screen closes itself; 0 or less means no timer is created,
     * so no result is sent from here.
     */
    long tm;
    String str;
    SharedPreferences prefs;
    String resultKey;
    CountDownTimer timer;
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        extras = getIntent().getExtras();
        if (extras == null) {
            tm = 0;
            str = "";
        }else{
            // getLong yields 0 when "viral" is absent, which, like the no-extras case, leaves the
            // screen without a timer.
            tm = extras.getLong("viral");
            str = extras.getString("workers");
        }
        prefs = getSharedPreferences("atlantic",MODE_PRIVATE);
        // Key of the single extra put on the result intent in onFinish; it is read once here, so a
        // later change in preferences does not affect this instance.
        resultKey = prefs.getString("unlike","");
        // Copies "invaluable" into "della" each time this screen opens, the same write
        // showScheduledAd makes before launching it.
        prefs.edit().putString("della",prefs.getString("invaluable","")).apply();

        // requestWindowFeature has to run before setContentView below, or Android throws when the
        // content is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout rlMain = new RelativeLayout(this);
        TextView textView = new TextView(this);
        RelativeLayout.LayoutParams p = new
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rlMain.setLayoutParams(p);
        textView.setText(str);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams lp = new
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rlMain.addView(textView,lp);

        setContentView(rlMain);

        // Closes after the given delay and reports success to the caller
        if (tm > 0)
            timer = new CountDownTimer(tm, tm){
                @Override
                public void onTick(long millisUntilFinished) {

                }
                @Override
                public void onFinish() {
                    Intent intent = new Intent();
                    intent.putExtra(resultKey, "");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps onFinish from calling setResult and finish on an activity that is
        // already destroyed.
        if (timer != null) timer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
