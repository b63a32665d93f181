// Stand-in for XXPermissions (com.hjq.permissions), which no registry serves: only the members this app calls.
package com.hjq.permissions;

import java.util.List;

/**
 * Result of {@link XXPermissions#request}. Java on purpose, without nullness annotations: Kotlin
 * callers override with List<String>, MutableList<String>, MutableList<String>? and
 * MutableList<String?>?, which all fit a platform type.
 */
public interface OnPermissionCallback {

    /** Called with the granted permissions; {@code all} is true when every requested one is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** Called with the denied permissions; {@code never} is true when one of them is denied for good. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
