/*
 * Turns one comma-separated rule string into the limits, page id, interval bounds, keyword and URL
 * suffix that the screens pass to viewer when deciding whether to trigger a slot. Every value is
 * read with all spaces stripped, not just trimmed, so "1 0" becomes 10. When the string is
 * rejected, all limits are zero.
 */
package com.ralveto.wallpaper.hdwallpaper;

public class artists {

        /**
         * Both strings are empty after a rejected rule and never null once the constructor
         * returns.
         */
        String keyword,urlSuffix;
        long dailyLimit,pageId,weeklyLimit;
        long interval,minInterval,maxInterval;

        // Parses a comma-separated rule of at least eight fields; otherwise every value stays empty.
        public artists(String spec) {
            // Trailing empty fields are dropped by String.split, so "1,2,3,4,5,6,7," has only
            // seven parts and is rejected.
            String[] ar = spec.split(",");


            if(ar.length>7){
                // The first six fields must all be numbers.
                if(isNumeric(ar[0].replace(" ","")) && isNumeric(ar[1].replace(" ","")) && isNumeric(ar[2].replace(" ",""))
                        && isNumeric(ar[3].replace(" ","")) && isNumeric(ar[4].replace(" ","")) && isNumeric(ar[5].replace(" ",""))){

                    this.dailyLimit = Long.parseLong(ar[0].replace(" ",""));
                    this.pageId = Long.parseLong(ar[1].replace(" ",""));
                    this.weeklyLimit = Long.parseLong(ar[2].replace(" ",""));
                    this.interval = Long.parseLong(ar[3].replace(" ",""));

                    this.minInterval = Long.parseLong(ar[4].replace(" ",""));
                    // Clamps the lower interval bound to at least 1. For example,
                    // "3,12,10,60,0,120,Promo,x" gives dailyLimit 3, pageId 12, weeklyLimit 10,
                    // interval 60, minInterval 1, maxInterval 120, keyword "promo" and urlSuffix
                    // "x".
                    if(this.minInterval<1){
                        this.minInterval=1;
                    }
                    this.maxInterval = Long.parseLong(ar[5].replace(" ",""));
                    this.keyword = ar[6].replace(" ","").toLowerCase();
                    this.urlSuffix = ar[7].replace(" ","");
                }
                else{
                    // With zero limits, the callers' checks "count < dailyLimit" and "count <
                    // weeklyLimit" can pass only for negative counts.
                    dailyLimit=0;
                    pageId=0;
                    weeklyLimit=0;
                    interval=0;
                    minInterval=0;
                    maxInterval=0;
                    keyword="";
                    urlSuffix="";
                }

            }else{
                    dailyLimit=0;
                    pageId=0;
                    weeklyLimit=0;
                    interval=0;
                    minInterval=0;
                    maxInterval=0;
                    keyword="";
                    urlSuffix="";

            }


        }

        /**
         * True exactly when Long.parseLong accepts the string, so an empty string, a decimal or a
         * value beyond the long range gives false.
         */
        public boolean isNumeric(String str)
        {
            try {
                Long.parseLong(str);
            } catch (NumberFormatException nfe) {
                return false;
            }
            return true;
        }


    }
