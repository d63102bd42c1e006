// Stand-in for the AMap location SDK (a device): one fix, read from the system properties amap.adCode / amap.city.
package com.amap.api.location;

public class AMapLocation {
    private final int errorCode;
    private final String adCode;
    private final String city;
    private final AMapLocationQualityReport qualityReport = new AMapLocationQualityReport();

    AMapLocation(int errorCode, String adCode, String city) {
        this.errorCode = errorCode;
        this.adCode = adCode;
        this.city = city;
    }

    // Success when amap.adCode holds a code; otherwise error 12 with an empty city, as with no signal.
    static AMapLocation fromSystemProperties() {
        String adCode = System.getProperty("amap.adCode");
        if (adCode == null || adCode.length() < 2) {
            return new AMapLocation(12, "", "");
        }
        return new AMapLocation(0, adCode, System.getProperty("amap.city", ""));
    }

    public String getCity() {
        return city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorCode == 0 ? "success" : "no location fix";
    }

    public String getAdCode() {
        return adCode;
    }

    /**
     * Empty even on success, while the real SDK reports the city's code.
     */
    public String getCityCode() {
        return "";
    }

    public int getLocationType() {
        return errorCode == 0 ? 5 : 0;
    }

    /**
     * Always 0 here, like latitude; a real fix carries the device's coordinates.
     */
    public double getLongitude() {
        return 0d;
    }

    public double getLatitude() {
        return 0d;
    }

    public float getAccuracy() {
        return 0f;
    }

    public String getProvider() {
        return "lbs";
    }

    public float getSpeed() {
        return 0f;
    }

    public float getBearing() {
        return 0f;
    }

    public int getSatellites() {
        return 0;
    }

    public String getCountry() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getAddress() {
        return "";
    }

    public String getPoiName() {
        return "";
    }

    public String getLocationDetail() {
        return "";
    }

    public AMapLocationQualityReport getLocationQualityReport() {
        return qualityReport;
    }
}
