/*
 * Pairs an adalarasu configuration with a long value.
 */
package com.ralveto.wallpaper.hdwallpaper;

public class seymour {

    public adalarasu colleague;
    public long consider;


}
