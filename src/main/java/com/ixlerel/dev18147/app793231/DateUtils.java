/*
 * Formats and parses the stored UTC timestamp form, making a fresh SimpleDateFormat per call, and
 * renders dates relative to now for display.
 */
package com.ixlerel.dev18147.app793231;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Timestamps as they are stored (channel and entry last_update, entry pubdate): "yyyy-MM-dd
 * HH:mm:ss" in UTC, so that the text sorts and compares in time order.
 */
public final class DateUtils {

    private static SimpleDateFormat timestampFormat() {
        // Locale.US keeps the digits ASCII on any device locale, which the text ordering depends
        // on.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * Now, as stored timestamp text.
     */
    public static String currentTimestamp() {
        return formatTimestamp(new Date());
    }

    public static String formatTimestamp(Date date) {
        return timestampFormat().format(date);
    }

    /**
     * Returns null when the text is not a stored timestamp.
     */
    public static Date parseTimestamp(String timestamp) {
        try {
            // The format is lenient by default, so out-of-range fields roll over instead of
            // failing, and text after a match is ignored.
            return timestampFormat().parse(timestamp);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The date relative to now, e.g. "5 minutes ago" or "Yesterday".
     */
    public static String formatRelative(Date date, Date now) {
        // Differences smaller than a minute are shown in minutes, not seconds.
        return android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime(), now.getTime(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
