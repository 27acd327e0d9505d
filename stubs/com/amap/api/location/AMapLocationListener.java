package com.amap.api.location;

/**
 * Stands in for the AMap location SDK's listener (com.amap.api.location, not served here).
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation aMapLocation);
}
