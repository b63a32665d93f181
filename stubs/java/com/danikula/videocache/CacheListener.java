// Stand-in for AndroidVideoCache (com.danikula.videocache), which no registry serves: only the members this app calls.
package com.danikula.videocache;

import java.io.File;

/** Progress of caching one URL, on the main thread. */
public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
