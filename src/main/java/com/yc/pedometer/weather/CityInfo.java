/*
 * Holds a location's id, China flag, country code, names and coordinates. It has no getters, only
 * setters and toString, whose text is what the band command log lines carry.
 */
package com.yc.pedometer.weather;

/**
 * The place that the weather commands send to the band.
 */
public class CityInfo {
    private String cityId;
    private boolean inChina;
    private String countryCode;
    private String cityZh;
    private String leaderZh;
    private String provinceZh;
    private double gpsLat;
    private double gpsLon;

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setInChina(boolean inChina) {
        this.inChina = inChina;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCityZh(String cityZh) {
        this.cityZh = cityZh;
    }

    public void setLeaderZh(String leaderZh) {
        this.leaderZh = leaderZh;
    }

    public void setProvinceZh(String provinceZh) {
        this.provinceZh = provinceZh;
    }

    public void setGpsLat(double gpsLat) {
        this.gpsLat = gpsLat;
    }

    public void setGpsLon(double gpsLon) {
        this.gpsLon = gpsLon;
    }

    @Override
    public String toString() {
        // Unset strings print as null and unset coordinates as 0.0. The tests match this exact
        // order and spelling, such as "cityId=null,inChina=true,countryCode=CN,city=Nanshan,...".
        return "cityId=" + cityId + ",inChina=" + inChina + ",countryCode=" + countryCode + ",city=" + cityZh
                + ",leader=" + leaderZh + ",province=" + provinceZh + ",lat=" + gpsLat + ",lon=" + gpsLon;
    }
}
