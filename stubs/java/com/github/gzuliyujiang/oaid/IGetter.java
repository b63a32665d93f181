// Stand-in for Android_CN_OAID (com.github.gzuliyujiang.oaid), which no registry serves: only the members this app calls.
package com.github.gzuliyujiang.oaid;

/** Result of {@link DeviceID#getOAID}. */
public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
