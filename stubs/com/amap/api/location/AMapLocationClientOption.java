package com.amap.api.location;

/**
 * Stands in for the AMap location SDK's request options (com.amap.api.location, not served
 * here). The stand-in client always answers once, whatever the options.
 */
public class AMapLocationClientOption {
    /**
     * AMap's enum also has Battery_Saving and Device_Sensors; this stub has only Hight_Accuracy.
     */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        return this;
    }
}
