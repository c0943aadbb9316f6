package app.util;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the web service and the stored files write them, "yyyy-MM-dd'T'HH:mm:ss'Z'" in UTC,
 * and the distance between two map positions.
 */
public final class DateFormats {
    private DateFormats() {
    }

    private static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static Date now() {
        return new Date();
    }

    public static String formatDate(Date date) {
        return format().format(date);
    }

    /** The date, or null when the text is null or not a date. */
    public static Date parseDate(String text) {
        return parseDate(text, null);
    }

    /** The date, or fallback when the text is null or not a date. */
    public static Date parseDate(String text, Date fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return format().parse(text);
        } catch (ParseException e) {
            return fallback;
        }
    }

    /** The start of a date range that gives none: the epoch. */
    public static Date defaultStartDate() {
        return new Date(0L);
    }

    /** The distance in metres along the earth's surface. */
    public static double distanceBetween(LatLng from, LatLng to) {
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }
}
