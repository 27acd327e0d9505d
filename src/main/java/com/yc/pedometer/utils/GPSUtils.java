/*
 * Asks the platform Geocoder for one address near a fix. The shared instance holds no state, and
 * each call builds a new Geocoder for the locale given.
 */
package com.yc.pedometer.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Reverse geocoding of a fix through the platform Geocoder.
 */
public class GPSUtils {
    private static GPSUtils instance;

    public static synchronized GPSUtils getInstance() {
        if (instance == null) {
            instance = new GPSUtils();
        }
        return instance;
    }

    /** The Geocoder's first address for the fix, or null when it has none. */
    public Address getAddress(Context context, Location location, Locale locale) throws IOException {
        // Asks for at most one result. The call can block on a network lookup, and an IOException
        // from the service passes straight to the caller.
        List<Address> addresses = new Geocoder(context, locale).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        return addresses.get(0);
    }
}
