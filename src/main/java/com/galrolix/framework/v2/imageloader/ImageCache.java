package com.galrolix.framework.v2.imageloader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import java.io.File;

/** Memory cache of decoded images (an LruCache sized by a share of the VM's max memory) plus a directory in the cache dir holding the downloaded files. */
public class ImageCache {

    private final LruCache<String, BitmapDrawable> memCache;
    private final File diskDir;

    public ImageCache(ImageCacheParams params) {
        int kb = Math.max(1, Math.round(params.memCacheSizePercent * Runtime.getRuntime().maxMemory() / 1024));
        memCache = new LruCache<String, BitmapDrawable>(kb) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return Math.max(1, value.getBitmap().getByteCount() / 1024);
            }
        };
        diskDir = params.diskCacheDir;
        diskDir.mkdirs();
    }

    public BitmapDrawable getBitmapFromMemCache(String key) {
        return memCache.get(key);
    }

    public void addBitmapToCache(String key, BitmapDrawable value) {
        memCache.put(key, value);
    }

    /** The file that holds (or will hold) the bytes downloaded from this url. */
    public File getDiskFile(String url) {
        return new File(diskDir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    public static class ImageCacheParams {
        private final File diskCacheDir;
        private float memCacheSizePercent = 0.25f;

        public ImageCacheParams(Context context, String diskCacheDirName) {
            diskCacheDir = new File(context.getCacheDir(), diskCacheDirName);
        }

        /** @param percent share of the max memory (kept within 0.01 .. 0.8) */
        public void setMemCacheSizePercent(float percent) {
            memCacheSizePercent = Math.max(0.01f, Math.min(0.8f, percent));
        }
    }
}
