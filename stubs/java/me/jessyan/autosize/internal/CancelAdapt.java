// Stand-in for AndroidAutoSize (me.jessyan.autosize), which no registry serves: only the members this app calls.
package me.jessyan.autosize.internal;

/** Marks an Activity or Fragment that AutoSize must not adapt. */
public interface CancelAdapt {
}
