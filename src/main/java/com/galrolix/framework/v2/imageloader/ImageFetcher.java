/*
 * Loads images for one Context through a two-level cache. A memory hit answers at once. Otherwise
 * a background Task copies the url into the disk cache, decodes it downsampled, optionally crops
 * it to a circle, stores it in memory and passes it to every listener waiting on that key.
 * Concurrent requests for one key share a single task through the pending map, which is guarded by
 * locking on the map itself. addImageCache has to run before loadImage, which uses imageCache
 * directly.
 */
package com.galrolix.framework.v2.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.galrolix.framework.controller.Task;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Loads images for one Context. */
public class ImageFetcher {

    /**
     * The upper bound in pixels for each side after downsampling.
     */
    private static final int MAX_SIZE = 1024;
    private static final String RETAIN_TAG = "ImageCacheRetain";

    private final Context context;
    private ImageCache imageCache;
    /**
     * Keyed like the memory cache, by the url or the url plus "#rounded". An entry means a task
     * for that key is running, and its list holds the listeners waiting for it.
     */
    private final HashMap<String, List<ImageLoader.ImageLoaderListener>> pending = new HashMap<>();

    public ImageFetcher(Context context) {
        this.context = context;
    }

    /** The cache is kept in a retained fragment, so it outlives a configuration change. */
    public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams params) {
        // Looking up the tag lets a recreated activity find the earlier fragment and its cache.
        RetainFragment f = (RetainFragment) fragmentManager.findFragmentByTag(RETAIN_TAG);
        if (f == null) {
            f = new RetainFragment();
            try {
                // commitAllowingStateLoss permits adding the fragment even after the activity
                // state was saved.
                fragmentManager.beginTransaction().add(f, RETAIN_TAG).commitAllowingStateLoss();
            } catch (IllegalStateException destroyed) {
                // the activity is gone: the cache then lives with this fetcher only
            }
        }
        // A fragment found from before keeps its cache, so params take effect only when the cache
        // is first created.
        if (f.cache == null) {
            f.cache = new ImageCache(params);
        }
        imageCache = f.cache;
    }

    public void loadImage(final String url, ImageLoader.ImageLoaderListener listener, final boolean rounded) {
        // Rounded and plain versions are held in memory under separate keys, while both share one
        // disk file.
        final String key = rounded ? url + "#rounded" : url;
        BitmapDrawable cached = imageCache.getBitmapFromMemCache(key);
        if (cached != null) {
            if (listener != null) {
                // A memory hit calls back synchronously on the caller's thread.
                listener.onFinished(cached);
            }
            return;
        }
        synchronized (pending) {
            List<ImageLoader.ImageLoaderListener> waiting = pending.get(key);
            if (waiting != null) {
                // A task for this key is already running, so the listener joins its list; a null
                // listener is kept but skipped on delivery.
                waiting.add(listener);
                return;
            }
            waiting = new ArrayList<>();
            waiting.add(listener);
            pending.put(key, waiting);
        }
        new Task<BitmapDrawable>() {
            @Override
            public BitmapDrawable execute() throws Exception {
                // Runs on the Task's background thread: disk lookup or download, then decoding.
                File file = fetch(url);
                Bitmap bitmap = decode(file);
                if (bitmap == null) {
                    // An undecodable file is deleted, so the next request downloads it again
                    // instead of failing from the disk cache each time.
                    file.delete();
                    return null;
                }
                return new BitmapDrawable(context.getResources(), rounded ? round(bitmap) : bitmap);
            }
        }.executeAsync(new Task.ITaskListener<BitmapDrawable>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BitmapDrawable result) {
                // A failed decode is not stored in memory, so later calls retry.
                if (result != null) {
                    imageCache.addBitmapToCache(key, result);
                }
                deliver(key, result);
            }

            @Override
            public void onError(Exception e) {
                // Errors and cancellation deliver null, so no listener is left waiting.
                deliver(key, null);
            }

            @Override
            public void onCancel() {
                deliver(key, null);
            }
        });
    }

    /** The listener is no longer called for that url (rounded or not). */
    public void removeListenerFromTask(String url, ImageLoader.ImageLoaderListener listener) {
        synchronized (pending) {
            // The url alone cannot tell which form was requested, so both keys are searched.
            for (String key : new String[]{url, url + "#rounded"}) {
                List<ImageLoader.ImageLoaderListener> waiting = pending.get(key);
                if (waiting != null) {
                    waiting.remove(listener);
                }
            }
        }
    }

    private void deliver(String key, BitmapDrawable result) {
        List<ImageLoader.ImageLoaderListener> waiting;
        synchronized (pending) {
            // The entry is removed under the lock and the listeners are called outside it. A
            // listener can therefore start a new load of the same key without deadlock, and that
            // load starts a fresh task.
            waiting = pending.remove(key);
        }
        if (waiting != null) {
            for (ImageLoader.ImageLoaderListener l : waiting) {
                if (l != null) {
                    l.onFinished(result);
                }
            }
        }
    }

    /** The file of the url in the disk cache, downloaded (or copied from a local uri) when missing. */
    private File fetch(String url) throws Exception {
        File file = imageCache.getDiskFile(url);
        if (!file.exists()) {
            Uri uri = Uri.parse(url);
            // content and file uris are read through the ContentResolver; any other scheme is
            // fetched over the network.
            boolean local = "content".equals(uri.getScheme()) || "file".equals(uri.getScheme());
            // Copying into a ".part" file and then moving it means the cache name only ever holds
            // complete contents; a failed copy leaves the partial file, which REPLACE_EXISTING
            // overwrites next time.
            File tmp = new File(file.getPath() + ".part");
            try (InputStream in = local ? context.getContentResolver().openInputStream(uri) : open(url)) {
                Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    private static InputStream open(String url) throws Exception {
        URLConnection c = new URL(url).openConnection();
        // Uses the same timeouts as GalrolixService: 15 s to connect and 30 s for each read.
        c.setConnectTimeout(15000);
        c.setReadTimeout(30000);
        return c.getInputStream();
    }

    /** Decodes the file, halving the size until both sides fit in MAX_SIZE. */
    private static Bitmap decode(File file) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the dimensions are read and no pixels are allocated.
        BitmapFactory.decodeFile(file.getPath(), o);
        int sample = 1;
        // For example, 3000x2000 goes from sample 1 to 2 (1500x1000, still too wide) and then to 4
        // (750x500). An unreadable file leaves outWidth and outHeight at -1, so sample stays 1.
        while (o.outWidth / sample > MAX_SIZE || o.outHeight / sample > MAX_SIZE) {
            sample *= 2;
        }
        // Fresh options clear inJustDecodeBounds, so the pixels are decoded this time.
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), o);
    }

    /** The largest centred circle of the bitmap. */
    private static Bitmap round(Bitmap src) {
        // The square's side is the shorter edge; for example, 800x600 gives 600.
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix m = new Matrix();
        // Shifts the image by half the excess so the circle sits over its centre; for 800x600 that
        // is (600-800)/2 = -100 horizontally and 0 vertically.
        m.setTranslate((size - src.getWidth()) / 2f, (size - src.getHeight()) / 2f);
        shader.setLocalMatrix(m);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    /** Headless fragment that keeps the cache across configuration changes. */
    public static class RetainFragment extends Fragment {
        ImageCache cache;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Keeps this instance, and so its cache field, through activity recreation.
            setRetainInstance(true);
        }
    }
}
