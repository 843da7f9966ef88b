package com.cyrano.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;

public class DeviceScreenUtils {

    private static SharedPreferences preferences;

    public static void init(Context context, SharedPreferences prefs) {
        preferences = prefs;
    }

    /** Whether GPS or network location is on: Bluetooth scans find no device without it. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
