/*
 * Static getters and setters over one private preferences file holding the travel mode, a
 * first-load flag and language codes and names. Getters fall back to fixed defaults such as
 * "driving", true and "en" when a key is missing, and setters commit at once. The
 * SharedPreferences and its Editor are created on first use and kept in static fields, so once
 * they are cached, later Context arguments are not used.
 */
package com.valnevia.gpsmaps.i;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private static SharedPreferences prefs = null;
    private static SharedPreferences.Editor editor = null;

    private static SharedPreferences getPrefs(Context context) {
        if (null == prefs) {
            // Mode 0 is Context.MODE_PRIVATE.
            prefs = context.getSharedPreferences("myprefrences_app", 0);
        }
        return prefs;
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        if (null == editor) {
            editor = getPrefs(context).edit();
        }
        return editor;
    }

    public static String getTravelMode(Context context) {
        return getPrefs(context).getString("travelmode", "driving");
    }

    public static void setTravelMode(Context context, String val) {
        // commit() writes before returning, unlike apply(), so the value is stored when this call
        // ends.
        getEditor(context).putString("travelmode", val).commit();
    }

    public static boolean isFirstLoad(Context context) {
        return getPrefs(context).getBoolean("application_firstload", true);
    }

    public static void setFirstLoad(Context context, boolean val) {
        getEditor(context).putBoolean("application_firstload", val).commit();
    }

    public static String getLanguageCode(Context context) {
        return getPrefs(context).getString("language_code", "en");
    }

    public static void setLanguageCode(Context context, String val) {
        getEditor(context).putString("language_code", val).commit();
    }

    public static String getDeviceLanguageCode(Context context) {
        return getPrefs(context).getString("device_language_code", "en");
    }

    public static String getDeviceLanguageName(Context context) {
        return getPrefs(context).getString("device_language_name", "English");
    }

}
