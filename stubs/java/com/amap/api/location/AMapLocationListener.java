// Stand-in for the AMap location SDK (com.amap.api.location), whose served jar asks AMap's servers for the fix and the address: only the members this app calls.
package com.amap.api.location;

/** Receives the result of {@link AMapLocationClient#startLocation()}. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
