package com.ralveto.wallpaper.hdwallpaper;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The app's start on its host here, Robolectric, standing for a phone that has Play services and
 * a network: starts what the manifest's launcher intent names, lets the main looper run, prints
 * the screen that shows and writes a PNG of it into target/. Run: mvn -q test -Dtest=AppStart
 */
@Config(shadows = PlayServicesShadow.class)
public class AppStart extends Phone {

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        System.out.println("Showing: " + screen.getLocalClassName() + ", picture: " + png(screen, "start"));
    }
}
