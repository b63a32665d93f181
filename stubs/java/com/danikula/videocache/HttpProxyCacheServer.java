// Stand-in for AndroidVideoCache (com.danikula.videocache), which no registry serves: only the members this app calls.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Video cache without the local proxy: a URL's cache file is cacheDir/video-cache/md5(url).ext.
 * getProxyUrl gives the file URI once the file is complete and the original URL before.
 * registerCacheListener fills the cache for an uncached URL by downloading it (HttpURLConnection,
 * background thread, into a .download file renamed when complete), reporting percents to the
 * URL's listeners on the main thread; unregisterCacheListener removes a listener from every URL.
 */
public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, List<CacheListener>> listeners = new HashMap<>();
    private final Set<String> downloading = new HashSet<>();

    public HttpProxyCacheServer(Context context) {
        cacheRoot = new File(context.getApplicationContext() != null
                ? context.getApplicationContext().getCacheDir() : context.getCacheDir(), "video-cache");
    }

    /**
     * An uncached URL comes back unchanged, so the player streams it directly and playback itself
     * caches nothing. The library instead returns a local proxy address that caches the video as
     * it serves it.
     */
    public String getProxyUrl(String url) {
        if (url == null) {
            return null;
        }
        return isCached(url) ? Uri.fromFile(getCacheFile(url)).toString() : url;
    }

    public boolean isCached(String url) {
        return url != null && getCacheFile(url).isFile();
    }

    public File getCacheFile(String url) {
        return new File(cacheRoot, fileName(url));
    }

    /**
     * Registering a listener starts the download here, with at most one thread per URL tracked in
     * the downloading set. In the library, registering only subscribes, and caching is driven by
     * the player reading the proxy URL.
     */
    public void registerCacheListener(CacheListener cacheListener, String url) {
        if (cacheListener == null || url == null) {
            return;
        }
        synchronized (listeners) {
            List<CacheListener> list = listeners.get(url);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(url, list);
            }
            list.add(cacheListener);
        }
        if (isCached(url)) {
            main.post(() -> cacheListener.onCacheAvailable(getCacheFile(url), url, 100));
            return;
        }
        synchronized (downloading) {
            if (!downloading.add(url)) {
                return;
            }
        }
        new Thread(() -> fill(url), "videocache-fill").start();
    }

    public void unregisterCacheListener(CacheListener cacheListener) {
        synchronized (listeners) {
            for (List<CacheListener> list : listeners.values()) {
                list.remove(cacheListener);
            }
        }
    }

    /**
     * No file is ever evicted here. By default the library keeps its cache under a total size
     * limit.
     */
    private void fill(String url) {
        File target = getCacheFile(url);
        File temp = new File(cacheRoot, target.getName() + ".download");
        HttpURLConnection connection = null;
        try {
            if (!cacheRoot.isDirectory() && !cacheRoot.mkdirs()) {
                throw new IOException("cannot create " + cacheRoot);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30_000);
            connection.setReadTimeout(30_000);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            long length = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = length > 0 ? (int) Math.min(99, done * 100 / length) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        notifyListeners(temp, url, percent);
                    }
                }
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot move " + temp + " to " + target);
            }
            notifyListeners(target, url, 100);
        } catch (IOException | RuntimeException e) {
            temp.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            synchronized (downloading) {
                downloading.remove(url);
            }
        }
    }

    private void notifyListeners(File file, String url, int percent) {
        List<CacheListener> list;
        synchronized (listeners) {
            list = listeners.get(url);
        }
        if (list == null) {
            return;
        }
        for (CacheListener l : list) {
            main.post(() -> l.onCacheAvailable(file, url, percent));
        }
    }

    private static String fileName(String url) {
        String path = Uri.parse(url).getPath();
        String extension = "";
        if (path != null) {
            int dot = path.lastIndexOf('.');
            int slash = path.lastIndexOf('/');
            if (dot > slash && path.length() - dot - 1 <= 4 && dot < path.length() - 1) {
                extension = "." + path.substring(dot + 1);
            }
        }
        return md5(url) + extension;
    }

    private static String md5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
