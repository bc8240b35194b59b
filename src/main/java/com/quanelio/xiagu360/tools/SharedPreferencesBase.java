/*
 * Opens a private SharedPreferences file by name on every call and reads or writes one string,
 * boolean or int key. Writes use commit, so each one finishes synchronously on the calling thread
 * before returning.
 */
package com.quanelio.xiagu360.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名读写 SharedPreferences；未存的字符串读作 ""
 */
public class SharedPreferencesBase {

    private final Context context;

    public SharedPreferencesBase(Context context) {
        // Keeps only the application context, so an Activity passed in is not held by this object.
        this.context = context.getApplicationContext();
    }

    private SharedPreferences sp(String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public void clearPreferences(String file, String key) {
        // Removes only the given key; the other keys in the same file stay as they are.
        sp(file).edit().remove(key).commit();
    }

    public void writeStringPreferences(String file, String key, String value) {
        sp(file).edit().putString(key, value).commit();
    }

    public String readStringPreferences(String file, String key) {
        String value = sp(file).getString(key, "");
        return value == null ? "" : value;
    }

    public void writeBooleanPreferences(String file, String key, boolean value) {
        sp(file).edit().putBoolean(key, value).commit();
    }

    public boolean readBooleanPreferences(String file, String key) {
        // A missing key reads as false, which cannot be told apart from a stored false.
        return sp(file).getBoolean(key, false);
    }

    public void writeIntPreferences(String file, String key, int value) {
        sp(file).edit().putInt(key, value).commit();
    }

    public int readIntPreferences(String file, String key) {
        // A missing key reads as 0, which cannot be told apart from a stored 0.
        return sp(file).getInt(key, 0);
    }
}
