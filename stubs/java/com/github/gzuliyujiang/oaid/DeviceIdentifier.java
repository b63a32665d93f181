// Stand-in for Android_CN_OAID (com.github.gzuliyujiang.oaid), which no registry serves: only the members this app calls.
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

/** Device identifiers. No OAID provider exists on this host, so the ANDROID_ID stands for the OAID. */
public final class DeviceIdentifier {
    private static volatile Application application;

    private DeviceIdentifier() {
    }

    /** Remembers the application, used when a caller hands no context. */
    public static void register(Application app) {
        application = app;
    }

    /** Settings.Secure.ANDROID_ID, or "" when there is none. */
    public static String getAndroidID(Context context) {
        Context ctx = context != null ? context : application;
        if (ctx == null) {
            return "";
        }
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    static Application getApplication() {
        return application;
    }
}
