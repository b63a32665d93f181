// Stand-in for the AMap location SDK (com.amap.api.location), whose served jar asks AMap's servers for the fix and the address: only the members this app calls.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * One-shot location from a plain device stand-in: it answers the position it was given with
 * {@link #setDevicePosition} (a fix with its address), or AMap's "no fix" error when it has none.
 * The answer reaches the listener on the main thread, like the SDK's.
 */
public class AMapLocationClient {
    private static AMapLocation devicePosition;

    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    /** Where the device is (null: no fix). */
    public static void setDevicePosition(AMapLocation position) {
        devicePosition = position;
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        AMapLocation position = devicePosition;
        if (position == null) {
            position = new AMapLocation(new Location(LocationManager.GPS_PROVIDER));
            position.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        }
        final AMapLocation result = position;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onLocationChanged(result);
            }
        });
    }
}
