// Stand-in for the Crashlytics SDK (not served by any registry): the crash-reporting kit.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    @Override
    public String toString() {
        return "Crashlytics";
    }
}
