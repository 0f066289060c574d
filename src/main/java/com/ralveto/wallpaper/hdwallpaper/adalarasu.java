/*
 * Plain holder that Gson fills from the JSON stored under the "kiran" preference; the screens read
 * cuban31, cuban32, cuban41, daman, mahin and sided from it.
 */
package com.ralveto.wallpaper.hdwallpaper;

// Field names match the keys of the stored JSON configuration.
public class adalarasu {
    /**
     * Read by nothing in these screens; every field keeps Gson's value, or the Java default when
     * the key is absent.
     */
    public long cool;
    public String cuban11;
    public String cuban12;
    public String cuban21;
    public String cuban22;
    public String cuban31;
    public String cuban32;
    public String cuban41;
    public String cuban42;
    public String daman;
    public long depending;
    public String diane;
    public long extinction;
    public String indulgence;
    public long journalist;
    public long mahin;
    public String sided;
}
