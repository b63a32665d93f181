// Stand-in for XXPermissions (com.hjq.permissions), which no registry serves: only the members this app calls.
package com.hjq.permissions;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/** Headless fragment that asks for the missing permissions and reports to the callback. */
public final class PermissionFragment extends Fragment {

    private static final int REQUEST_CODE = 0x3C;

    private ArrayList<String> alreadyGranted;
    private ArrayList<String> requested;
    private OnPermissionCallback callback;

    static void launch(FragmentActivity activity, ArrayList<String> alreadyGranted,
                       ArrayList<String> requested, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.alreadyGranted = alreadyGranted;
        fragment.requested = requested;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.class.getName() + "#" + System.identityHashCode(fragment))
                .commitAllowingStateLoss();
    }

    /**
     * Every missing permission, MANAGE_EXTERNAL_STORAGE included, goes into one runtime permission
     * dialog. XXPermissions sends that special permission to its system settings page instead, so
     * in this stub it is reported denied unless it was already granted.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null || requested == null) {
            // Recreated by the system after the request object is gone: nothing to report to.
            remove();
            return;
        }
        //noinspection deprecation
        requestPermissions(requested.toArray(new String[0]), REQUEST_CODE);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        OnPermissionCallback cb = callback;
        callback = null;
        List<String> granted = new ArrayList<>(alreadyGranted);
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String p : requested) {
            int index = indexOf(permissions, p);
            boolean ok = (index >= 0 && index < grantResults.length
                    && grantResults[index] == PackageManager.PERMISSION_GRANTED)
                    || (activity != null && XXPermissions.isGranted(activity, p));
            if (ok) {
                granted.add(p);
            } else {
                denied.add(p);
                if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                    never = true;
                }
            }
        }
        remove();
        if (denied.isEmpty()) {
            cb.onGranted(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            cb.onGranted(granted, false);
        }
        cb.onDenied(denied, never);
    }

    private static int indexOf(String[] array, String value) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (value.equals(array[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void remove() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
