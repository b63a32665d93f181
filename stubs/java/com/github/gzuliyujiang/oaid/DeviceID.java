// Stand-in for Android_CN_OAID (com.github.gzuliyujiang.oaid), which no registry serves: only the members this app calls.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

/** OAID lookup; the provider here is the device's ANDROID_ID (see {@link DeviceIdentifier}). */
public final class DeviceID {
    private DeviceID() {
    }

    /** True when the provider can give an id, i.e. the device has an ANDROID_ID. */
    public static boolean supportedOAID(Context context) {
        return !DeviceIdentifier.getAndroidID(context).isEmpty();
    }

    /** Calls back at once with the id, or with an error when there is none. */
    public static void getOAID(Context context, IGetter getter) {
        if (getter == null) {
            return;
        }
        Context ctx = context != null ? context : DeviceIdentifier.getApplication();
        if (ctx == null) {
            getter.onOAIDGetError(new IllegalArgumentException("no context"));
            return;
        }
        try {
            String id = DeviceIdentifier.getAndroidID(ctx);
            if (id.isEmpty()) {
                getter.onOAIDGetError(new IllegalStateException("no device id available"));
            } else {
                getter.onOAIDGetComplete(id);
            }
        } catch (RuntimeException e) {
            getter.onOAIDGetError(e);
        }
    }
}
