// Stand-in for the AMap location SDK (a device): the quality report attached to every fix.
package com.amap.api.location;

public class AMapLocationQualityReport {
    public boolean isWifiAble() {
        return true;
    }

    public int getGPSSatellites() {
        return 0;
    }

    public String getNetworkType() {
        return "WIFI";
    }

    public long getNetUseTime() {
        return 0L;
    }
}
