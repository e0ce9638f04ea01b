// Stand-in for the Fabric SDK (not served by any registry): records the kits it was started with.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static Fabric instance;
    public final List<Kit> kits;

    private Fabric(Kit[] kits) {
        this.kits = Arrays.asList(kits);
    }

    public static Fabric with(Context context, Kit... kits) {
        instance = new Fabric(kits);
        Log.i("Fabric", "started with " + instance.kits);
        return instance;
    }

    /** The Fabric started last, or null when nothing started it. */
    public static Fabric getInstance() {
        return instance;
    }
}
