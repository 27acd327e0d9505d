/*
 * Holds a single public static flag that starts at false and that any code may read or reassign.
 */
package com.yc.pedometer.googlefit;

/**
 * Google Fit is a sign-in service that is not rebuilt here, so it is never supported.
 */
public class GoogleFitUtils {
    public static boolean isSupportGoogleFit = false;
}
