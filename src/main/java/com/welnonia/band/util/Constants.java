package com.welnonia.band.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formats shared by the forms.
 */
public class Constants {

    /**
     * Reads the date picker's text, written as day/month/year (e.g. 5/3/2020 or 05/03/2020).
     */
    public static final SimpleDateFormat DAY_MONTH_YEAR_FORMAT =
            new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    /**
     * The server's date-time form. Written in UTC, as AppUtils reads it back as UTC.
     */
    public static final SimpleDateFormat DATE_FORMAT_HH =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());

    static {
        DATE_FORMAT_HH.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
}
