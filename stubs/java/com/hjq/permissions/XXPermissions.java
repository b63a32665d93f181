// Stand-in for XXPermissions (com.hjq.permissions), which no registry serves: only the members this app calls.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests on top of ContextCompat/ActivityCompat. Granted permissions are
 * reported at once; the others are requested through a headless fragment
 * ({@link PermissionFragment}) of the caller's FragmentActivity, which reports the outcome.
 */
public final class XXPermissions {

    private final Context context;
    private final Fragment fragment;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context, null);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment == null ? null : fragment.getContext(), fragment);
    }

    public XXPermissions permission(String... permissions) {
        if (permissions != null) {
            for (String p : permissions) {
                if (p != null && !this.permissions.contains(p)) {
                    this.permissions.add(p);
                }
            }
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        Activity activity = fragment != null ? fragment.getActivity() : findActivity(context);
        Context ctx = activity != null ? activity : context;
        if (ctx == null) {
            throw new IllegalArgumentException("XXPermissions: no context to check permissions with");
        }
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (String p : permissions) {
            (isGranted(ctx, p) ? granted : denied).add(p);
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            PermissionFragment.launch((FragmentActivity) activity, granted, denied, callback);
            return;
        }
        // No host that can receive a permission result: report what the system says now.
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
        callback.onDenied(denied, false);
    }

    public static boolean isGranted(Context context, String... permissions) {
        if (permissions == null) {
            return true;
        }
        for (String p : permissions) {
            if (!isGranted(context, p)) {
                return false;
            }
        }
        return true;
    }

    /** Opens the app's system settings page, where the user can grant what was denied. */
    public static void startPermissionActivity(Context context, String... permissions) {
        // The permissions argument is ignored and the app details page always opens, whereas
        // XXPermissions picks a settings page that fits the given permissions, such as the
        // all-files access page for MANAGE_EXTERNAL_STORAGE.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static boolean isGranted(Context context, String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                if (Environment.isExternalStorageManager()) {
                    return true;
                }
            } catch (RuntimeException ignored) {
                // fall back to the plain permission check
            }
        }
        // Below Android 11, MANAGE_EXTERNAL_STORAGE is checked under its own name and so is
        // reported not granted, whereas XXPermissions checks the external storage read and write
        // permissions in its place there.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }
}
