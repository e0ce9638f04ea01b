/*
 * Formats distances given in metres as display strings.
 */
package com.galrolix.framework.model;

import java.util.Locale;

public class MapModel {

    private static final MapModel INSTANCE = new MapModel();

    public static MapModel getInstance() {
        return INSTANCE;
    }

    /** Metres as "850 m" under a kilometre, else "12.3 km"; "" for null. */
    public String getDistanceFormatted(Long distance) {
        if (distance == null) {
            return "";
        }
        if (distance < 1000) {
            return distance + " m";
        }
        // Locale.US keeps a dot as the decimal separator: 999 gives "999 m", 12345 gives "12.3
        // km".
        return String.format(Locale.US, "%.1f km", distance / 1000d);
    }
}
