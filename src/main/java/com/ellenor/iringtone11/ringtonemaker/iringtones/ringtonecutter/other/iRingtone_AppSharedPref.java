/*
 * Wraps one private SharedPreferences file with typed getters and setters for ints, floats, longs,
 * booleans, strings and string lists. A single editor is created once and reused. Every setter
 * puts its change and commits at once, so each write is stored synchronously before the method
 * returns. Getters without a default argument fall back on 0, false or the empty string.
 */
package com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.other;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class iRingtone_AppSharedPref {

    private SharedPreferences appSharedPrefs;
    private SharedPreferences.Editor prefsEditor;
    private static final String USER_PREFS = "RINGTONE_OFFLINE_PRO_KEY";


    public iRingtone_AppSharedPref(Context context) {
        appSharedPrefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        prefsEditor = appSharedPrefs.edit();
    }


    public int getValue_int(String key) {
        return appSharedPrefs.getInt(key, 0);
    }

    public int getValue_int(String key, int defValue) {
        return appSharedPrefs.getInt(key, defValue);
    }

    public float getValue_float(String key) {
        return appSharedPrefs.getFloat(key, 0);
    }

    public float getValue_float(String key, float defValue) {
        return appSharedPrefs.getFloat(key, defValue);
    }

    public String getValue_string(String key) {
        return appSharedPrefs.getString(key, "");
    }

    public String getValue_string(String key, String defValue) {
        return appSharedPrefs.getString(key, defValue);
    }

    public void setValue_string(String key, String value) {
        prefsEditor.putString(key, value).commit();
    }

    public void setValue_int(String key, int value) {
        prefsEditor.putInt(key, value).commit();
    }

    public void setValue_float(String key, float value) {
        prefsEditor.putFloat(key, value).commit();
    }

    public boolean getValue_bool(String key) {
        return appSharedPrefs.getBoolean(key, false);
    }

    public boolean getValue_bool(String key, boolean defValue) {
        return appSharedPrefs.getBoolean(key, defValue);
    }

    public void setValue_bool(String key, boolean value) {
        prefsEditor.putBoolean(key, value).commit();
    }

    /**
     * Stores 0 under the key instead of removing it, so getValue_int then returns 0 whatever
     * default is passed.
     */
    public void setValue_int(String key) {
        prefsEditor.putInt(key, 0).commit();
    }

    public void setValue_long(String key, long value) {
        prefsEditor.putLong(key, value).commit();
    }

    public long getValue_long(String key, long defValue) {
        return (appSharedPrefs.getLong(key, defValue));
    }

    /**
     * Returns a fresh list on each call; because the value is stored as a set, element order is
     * not kept.
     */
    public ArrayList<String> getValue_list(String key) {
        Set<String> stored = appSharedPrefs.getStringSet(key, null);
        if (stored == null) {
            return new ArrayList<>();
        } else {
            ArrayList<String> array = new ArrayList<>();
            array.addAll(stored);
            return array;
        }
    }

    /**
     * Copies the values into a HashSet, so duplicates collapse: ["a","a","b"] is stored and read
     * back as two entries.
     */
    public void setValue_list(String key, ArrayList<String> values) {
        Set<String> set = new HashSet<>();
        set.addAll(values);
        prefsEditor.putStringSet(key, set).commit();
    }

    /**
     * Once the key is deleted, later getters return their defaults.
     */
    public void removeKey(String key) {
        prefsEditor.remove(key).commit();
    }

    /**
     * Removes every key in this preferences file only; other preference files are left as they
     * are.
     */
    public void clearData() {
        prefsEditor.clear().commit();
    }


}
