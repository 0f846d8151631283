/*
 * Tries each known date form in order and returns the first one that consumes the whole trimmed
 * text. The result is in UTC unless the text carries a zone.
 */
package com.ixlerel.dev18147.app793231;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the dates that feeds and the database hold: the stored timestamp form, RFC 822 (RSS) and
 * ISO 8601 (Atom, Dublin Core).
 */
public final class DateParser {

    private static final String[] PATTERNS = {
        "yyyy-MM-dd HH:mm:ss",
        "EEE, d MMM yyyy HH:mm:ss Z",
        "EEE, d MMM yyyy HH:mm Z",
        "d MMM yyyy HH:mm:ss Z",
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
        "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mmXXX",
        "yyyy-MM-dd"
    };

    /**
     * Returns null when no known form matches the whole text. Forms without a zone are UTC.
     */
    public static Date parse(String text) {
        // Null text throws NullPointerException here.
        text = text.trim();
        for (String pattern : PATTERNS) {
            // A fresh format is made per pattern, since SimpleDateFormat keeps parse state.
            // Locale.US lets English day and month names parse on any device locale.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(text, position);
            // A form that reads only a prefix leaves the index short of the length and is skipped.
            // For example, yyyy-MM-dd applied to a full ISO timestamp stops before the time.
            if (date != null && position.getIndex() == text.length()) {
                return date;
            }
        }
        return null;
    }
}
