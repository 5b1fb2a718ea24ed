package com.welnonia.band.activity;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * It is used to common method used in the app
 */
public class AppUtils {

    /**
     * Constants used by the app.
     */
    public class LocationConstants {

        public static final String PACKAGE_NAME = "com.sample.demo.maplocation";
        public static final int SUCCESS_RESULT = 0;
        public static final int FAILURE_RESULT = 1;
        public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";
        public static final String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";
        public static final String LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";

        public static final String LOCATION_DATA_STREET = PACKAGE_NAME + ".LOCATION_DATA_STREET";
        public static final String LOCATION_DATA_CITY = PACKAGE_NAME + ".LOCATION_DATA_CITY";
        public static final String LOCATION_DATA_AREA = PACKAGE_NAME + ".LOCATION_DATA_AREA";
    }

    /**
     * This method is used to check whether the SDK is Lollipop (API 21) or higher.
     *
     * @return boolean (True/False)
     */
    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * This method is used to check whether location services are enabled.
     *
     * @return boolean (True/False)
     */
    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * This method is used to get address from latitude and longitude.
     *
     * @param LATITUDE
     * @param LONGITUDE
     * @param context
     * @return
     */
    public static String getCompleteAddressString(double LATITUDE, double LONGITUDE, Context context) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null && addresses.size() > 0) {
                Address returnedAddress = addresses.get(0);
                if ((returnedAddress.getAddressLine(0)) != null) {
                    strAdd = returnedAddress.getAddressLine(0);
                } else {
                    String locality = addresses.get(0).getLocality();
                    String state = addresses.get(0).getAdminArea();
                    String country = addresses.get(0).getCountryName();
                    String postalCode = addresses.get(0).getPostalCode();
                    strAdd = addresses.get(0).getFeatureName() + "," + locality + "," + state + "," + country + "," + postalCode;
                }
            } else {
                strAdd = "No Address Found!";
            }
        } catch (Exception e) {
            e.printStackTrace();
            strAdd = "Canont get Address!";
        }
        return strAdd;
    }

    /**
     * This method is used to get the current date and time in the device's time zone.
     *
     * @return String
     */
    public static String currentToGmtDateTimeStamp() {
        Date currentDate = new Date();
        DateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
        outputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        outputFormat.setTimeZone(TimeZone.getDefault());
        return outputFormat.format(currentDate);

    }

    /**
     * This method is used to get Current Time Zone.
     *
     * @return String
     */
    private static String getCurrentTimeZone() {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        return tz.getDisplayName();
    }

    /**
     * This method is used to convert UtcTime to Gmt time by parameters.
     * IsWithSlash If your need slash format DD/MM/YYYY set the parameter true If your need ascending format DD-MMM-YYYY set the parameter false.
     *
     * @param dateTime
     * @param isWithSlash
     * @return String
     */
    public static String utcToGmtDate(String dateTime, boolean isWithSlash) {
        String gmtTime = "";
        try {
            if (dateTime == null) {
                return "";
            } else {
                Date date = null;
                DateFormat outputFormat;
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                if (isWithSlash) {
                    outputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    inputFormat.setTimeZone(TimeZone.getTimeZone(getCurrentTimeZone()));
                } else {
                    outputFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    inputFormat.setTimeZone(TimeZone.getTimeZone(getCurrentTimeZone()));
                }
                try {
                    date = inputFormat.parse(dateTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                gmtTime = outputFormat.format(date);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return gmtTime;
    }

    /**
     * This method is used to calculate days between start time and the current time.
     *
     * @param startTime
     * @return days count, or -1 when startTime can't be read
     */
    public static int calculateDaysDiff(String startTime) {
        try {
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date startDate = null;
            inputFormat.setTimeZone(TimeZone.getDefault());

            try {
                startDate = inputFormat.parse(startTime);
                return numDaysBetween(Calendar.getInstance(), startDate.getTime(), new Date().getTime());

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {

        }

        return -1;
    }

    /**
     * This method is used to calculate days,hours,minutes,seconds between start and the end time parameters.
     *
     * @param startTime
     * @param endTime
     */
    public static void dateTimeDifference(String startTime, String endTime) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

        try {
            java.util.Date startDate = format.parse(startTime);
            java.util.Date endDate = format.parse(endTime);

            long diff = endDate.getTime() - startDate.getTime();

            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);

            System.out.print(diffDays + " days, ");
            System.out.print(diffHours + " hours, ");
            System.out.print(diffMinutes + " minutes, ");
            System.out.print(diffSeconds + " seconds.");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to get no.of days between start and current day parameters.
     *
     * @param cal
     * @param startDate
     * @param endDate
     * @return
     */
    public static int numDaysBetween(Calendar cal, long startDate, long endDate) {
        if (endDate <= startDate) {
            return 0;
        }
        cal.setTimeInMillis(endDate);
        int end = cal.get(Calendar.YEAR);
        int days = 0 + cal.get(Calendar.DAY_OF_YEAR);
        cal.setTimeInMillis(startDate);
        days -= cal.get(Calendar.DAY_OF_YEAR);
        while (cal.get(Calendar.YEAR) < end) {
            days += cal.getActualMaximum(Calendar.DAY_OF_YEAR);
            cal.add(Calendar.YEAR, 1);
        }
        return days;
    }

    /**
     * This method is used to convert UtcTime to Gmt time for DOB.
     *
     * @param dateTime
     * @return String
     */
    public static String utcToGmtDateDOBFromat(String dateTime) {
        String gmtTime = "";
        try {
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date myDate = null;
            DateFormat timeFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            inputFormat.setTimeZone(TimeZone.getDefault());
            try {
                myDate = inputFormat.parse(dateTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            gmtTime = timeFormat.format(myDate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return gmtTime;
    }
}
