/*
 * Keeps one shared loader that passes image requests to an ImageFetcher tied to the calling
 * Context, and builds that fetcher with a disk and memory cache the first time the context is
 * seen. getInstance lazily creates the singleton with a memory share of 0.25. load finds or
 * creates the fetcher for the context and forwards the URL, listener and rounding flag to it.
 * removeListener looks up the same per-context fetcher to detach a listener. A request from a new
 * context clears the map first, so at most one fetcher is kept at a time, and closeCache empties
 * the map.
 */
package com.galrolix.framework.v2.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import java.util.HashMap;

public class ImageLoader {

    /**
     * Fetchers keyed by the Context that asked for them; load keeps this to a single entry, so
     * removeListener only reaches the fetcher of the most recent context.
     */
    private HashMap<Context, ImageFetcher> fetcherHashMap = new HashMap<Context, ImageFetcher>();

    /**
     * Fraction of memory given to the memory cache of each new fetcher; it is read only when load
     * creates a fetcher, so changing it later does not resize an existing one.
     */
    private float memorySize;

    /**
     * Cache directory name passed to ImageCacheParams for every fetcher created by load.
     */
    private static final String IMAGE_CACHE_DIR = "cache";

    /**
     * Synchronized on the class so two threads cannot both see null and build separate instances;
     * the 0.25 default is set here rather than in the constructor.
     */
    public static synchronized ImageLoader getInstance() {
        if (_instance == null) {
            _instance = new ImageLoader();
            _instance.memorySize = 0.25f;
        }
        return _instance;
    }

    private ImageLoader() {
    }

    private static ImageLoader _instance;

    /**
     * @param memorySize (from 0 to 1f)
     */
    public void setMemorySize(float memorySize) {
        // No range check is done here; the value goes unchanged to setMemCacheSizePercent the next
        // time load creates a fetcher.
        this.memorySize = memorySize;
    }

    public synchronized void removeListener(String urlString, final Context context, ImageLoaderListener listener) {
        if (urlString != null && context != null) {
            // Goes through the singleton, which is this same instance because the constructor is
            // private.
            ImageFetcher fetcher = ImageLoader.getInstance().fetcherHashMap.get(context);
            if (fetcher != null) {
                fetcher.removeListenerFromTask(urlString, listener);
            }
        }
    }

    public synchronized void removeListener(Uri uri, final Context context, ImageLoaderListener listener) {
        if (uri != null) {
            // A null URI is ignored; otherwise it is converted to a string the same way load(Uri,
            // ...) converts it.
            removeListener(uri.toString(), context, listener);
        }
    }

    public static Bitmap drawableToBitmap(final Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {

            // A bitmap drawable already holds a bitmap, so nothing needs to be drawn.
            return ((BitmapDrawable) drawable).getBitmap();

        } else {

            // Other drawables are drawn onto a new ARGB_8888 bitmap at their intrinsic size; the
            // bounds are set to the full canvas first so that draw fills the whole bitmap.
            final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

            final Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        }
    }

    public synchronized void load(Uri url, final Context context, ImageLoaderListener listener) {
        if (url != null) {
            load(url.toString(), context, listener);
        }
    }

    public synchronized void load(String url, final Context context, ImageLoaderListener listener) {
        load(url, context, listener, false);
    }

    public synchronized void load(String url, final Context context, ImageLoaderListener listener, boolean rounded) {

        //si l'url est null ne fait rien
        if (url != null) {
            //capture l'evenement de start
            if (listener != null) {
                // onStart is called on the caller's thread before any fetcher is looked up or
                // created.
                listener.onStart();
            }

            ImageFetcher imageFetcher;

            //si le fetcher n'est pas dans le hashmap
            if (fetcherHashMap.get(context) == null) {
                // Clearing before adding keeps only the current context's fetcher, so switching
                // context discards the previous fetcher.
                fetcherHashMap.clear();

                //création d'un fetcher
                imageFetcher = new ImageFetcher(context);

                ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, IMAGE_CACHE_DIR);
                cacheParams.setMemCacheSizePercent(memorySize);

                // Precondition: context must be a FragmentActivity, because its support fragment
                // manager is handed to the cache; any other Context makes this cast throw
                // ClassCastException.
                imageFetcher.addImageCache(((FragmentActivity) context).getSupportFragmentManager(), cacheParams);

                //ajout dans la hashmap
                fetcherHashMap.put(context, imageFetcher);
            } else {
                imageFetcher = fetcherHashMap.get(context);
            }

            imageFetcher.loadImage(url.toString(), listener, rounded);
        }
    }

    /**
     * pour nettoyer l'ensemble des ressource utilisées par les ImageFetcher
     */
    public synchronized void closeCache() {
        if (fetcherHashMap != null) {
            // Only removes the fetchers from the map; the next load for any context builds a new
            // fetcher and cache setup.
            fetcherHashMap.clear();
        }
    }

    /**
     * Interface pour la gestion du loader
     */
    public interface ImageLoaderListener {

        /**
         * evenement de startup du loader
         */
        public void onStart();

        /**
         * evenement taché de la fin du loader
         *
         * @param bmd bimapDrawable de l'image chargée
         */
        public void onFinished(BitmapDrawable bmd);
    }
}
