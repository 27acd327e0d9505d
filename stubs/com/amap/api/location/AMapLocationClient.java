package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Stands in for the AMap location SDK's client (com.amap.api.location, not served here). Each
 * startLocation posts one result to the listener on the main thread: the platform
 * LocationManager's last known fix with its place filled from android.location.Geocoder, or a
 * result with a nonzero error code when there is no fix.
 */
public class AMapLocationClient {
    /** The code of a request that found no fix. */
    private static final int ERROR_NO_FIX = 12;

    private final Context mContext;
    private AMapLocationListener mListener;

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    /** The stand-in answers once, whatever the options. */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    /**
     * The AMap SDK keeps reporting fixes at an interval unless once-location is set; this stub
     * posts a single result per call.
     */
    public void startLocation() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onLocationChanged(locate());
                }
            }
        });
    }

    /** Releases the client: a result not yet delivered is dropped. */
    public void onDestroy() {
        mListener = null;
    }

    private AMapLocation locate() {
        Location fix = lastKnownFix();
        if (fix == null) {
            AMapLocation failed = new AMapLocation(LocationManager.NETWORK_PROVIDER);
            failed.setErrorCode(ERROR_NO_FIX);
            failed.setErrorInfo("no location fix");
            return failed;
        }
        AMapLocation result = new AMapLocation(fix);
        try {
            List<Address> addresses = new Geocoder(mContext, Locale.getDefault())
                    .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                result.setCountry(address.getCountryName());
                result.setProvince(address.getAdminArea());
                result.setCity(address.getLocality());
                result.setDistrict(address.getSubLocality());
            }
        } catch (IOException e) {
            result.setErrorInfo("geocoder failed: " + e);
        }
        return result;
    }

    /** The network provider's last fix, or the GPS provider's when the network has none. */
    private Location lastKnownFix() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            return fix != null ? fix : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
