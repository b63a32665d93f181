// Stand-in for the AMap location SDK (com.amap.api.location), whose served jar asks AMap's servers for the fix and the address: only the members this app calls.
package com.amap.api.location;

import android.location.Location;

/** A fix with its address; errorCode 0 means success. */
public class AMapLocation extends Location {
    /** AMap's code for "no fix could be obtained". */
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private int errorCode;
    private String province;
    private String city;
    private String district;
    private String adCode;

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String toStr() {
        return "errorCode=" + errorCode + " lat=" + getLatitude() + " lon=" + getLongitude()
                + " " + province + city + district + " adCode=" + adCode;
    }
}
