/*
 * Keeps the last connected printer's name and address in a private preferences file named printer.
 * PrinterManager.connect saves them, and getName and getAddress read them back, giving null when
 * nothing has been saved.
 */
package com.cyrano.modules.bleprinter;

import android.content.Context;
import android.content.SharedPreferences;

/** The Bluetooth printer's preferences: the name and address of the printer last connected. */
public class PrinterPrefs {
    private static final String NAME = "name";
    private static final String ADDRESS = "address";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("printer", Context.MODE_PRIVATE);
    }

    public static String getName(Context context) {
        return getPrefs(context).getString(NAME, null);
    }

    public static String getAddress(Context context) {
        return getPrefs(context).getString(ADDRESS, null);
    }

    static void save(Context context, String name, String address) {
        // apply updates the in-memory values at once and writes them to disk later, so a getName
        // call that follows sees the new name.
        getPrefs(context).edit().putString(NAME, name).putString(ADDRESS, address).apply();
    }
}
