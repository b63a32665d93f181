// Stand-in for the AMap location SDK (com.amap.api.location), whose served jar asks AMap's servers for the fix and the address: only the members this app calls.
package com.amap.api.location;

/** What a location request asks for (the stand-in answers the same either way). */
public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;
    private boolean needAddress = true;
    private boolean locationCacheEnable = true;
    private boolean mockEnable;

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public boolean isLocationCacheEnable() {
        return locationCacheEnable;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
        return this;
    }

    public boolean isMockEnable() {
        return mockEnable;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
        return this;
    }
}
