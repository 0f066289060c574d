/*
 * Stand-in for the Audience Network SDK's error. No ad of this stand-in fails, so nothing creates
 * one here.
 */
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
