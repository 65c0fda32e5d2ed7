/*
 * Latitude and longitude, each rounded to four decimal places.
 */
package com.syteno.android.alive.studio.model.upload;

import java.util.Locale;

public class Location {
    public float lat;
    public float lon;

    public Location(float lat, float lon) {
        // Locale.US keeps '.' as the decimal point, so parseFloat succeeds; for example, 37.56789
        // becomes 37.5679.
        this.lat = Float.parseFloat(String.format(Locale.US, "%.4f", lat));
        this.lon = Float.parseFloat(String.format(Locale.US, "%.4f", lon));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Location)) {
            return false;
        }

        Location other = (Location) o;
        // The other side is rounded again, so equality means the same to four decimals.
        float otherLat = Float.parseFloat(String.format(Locale.US, "%.4f", other.lat));
        float otherLon = Float.parseFloat(String.format(Locale.US, "%.4f", other.lon));

        return lat == otherLat && lon == otherLon;
    }
}
