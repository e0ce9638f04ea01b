/*
 * Tests for ImageLoader against the test server whose base URL comes from the galrolix.server
 * system property. Each listener from listener() appends its result to the shared results list, so
 * the list's size counts callbacks and its order follows completion. NATIVE graphics mode makes
 * Robolectric decode real pixel data, so bitmap widths can be checked.
 */
package com.galrolix.laporte;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;

import com.galrolix.framework.v2.imageloader.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Images load from the server into their listener; failures give null; a removed listener is not called. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest extends AppTestBase {

    /**
     * Filled from the loader's callbacks; tests wait on its size, and null entries record failed
     * loads.
     */
    private final List<BitmapDrawable> results = new ArrayList<>();

    private ImageLoader.ImageLoaderListener listener() {
        return new ImageLoader.ImageLoaderListener() {
            public void onStart() {}

            public void onFinished(BitmapDrawable bmd) {
                results.add(bmd);
            }
        };
    }

    @Test
    public void loadsDecodesAndFailsCleanly() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        String base = System.getProperty("galrolix.server");
        ImageLoader.getInstance().load(base + "/img/red.png", activity, listener());
        waitUntil(() -> results.size() == 1);
        // The red image is expected to decode to a bitmap 96 pixels wide.
        assertEquals(96, results.get(0).getBitmap().getWidth());

        // A route that serves no image must still call the listener, with null.
        ImageLoader.getInstance().load(base + "/api/no/such/route", activity, listener());
        waitUntil(() -> results.size() == 2);
        assertNull(results.get(1));
    }

    @Test
    public void aRemovedListenerIsNotCalled() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        String url = System.getProperty("galrolix.server") + "/img/blue.png";
        ImageLoader.ImageLoaderListener first = listener();
        ImageLoader.getInstance().load(url, activity, first);
        // Removed right after the request starts, so its callback must not be delivered.
        ImageLoader.getInstance().removeListener(url, activity, first);
        ImageLoader.getInstance().load(url, activity, listener());
        waitUntil(() -> results.size() == 1);
        // The pause and the extra wait give a late callback from the removed listener time to
        // arrive before the count is checked.
        Thread.sleep(200);
        waitUntil(() -> true);
        assertEquals(1, results.size());
        assertTrue(results.get(0) != null);
    }
}
