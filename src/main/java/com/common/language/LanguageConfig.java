/*
 * Reads and writes the language choice in a private preferences file. Each instance from
 * newInstance opens the same file, so a value saved through one instance is read back through any
 * later one. Each setter commits with apply.
 */
package com.common.language;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chosen language and country, kept in SharedPreferences. The language is
 * LanguageManage.LANGUAGE_OPTION_AUTO (follow the system) until the user picks one.
 */
public class LanguageConfig {
    private static final String SP_LANGUAGE = "language_config";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_SYSTEM_LANGUAGE = "system_language";

    private final SharedPreferences preferences;

    private LanguageConfig(Context context) {
        preferences = context.getSharedPreferences(SP_LANGUAGE, Context.MODE_PRIVATE);
    }

    public static LanguageConfig newInstance(Context context) {
        return new LanguageConfig(context);
    }

    public String getLanguageValue() {
        // Returns LANGUAGE_OPTION_AUTO while no language has been saved.
        return preferences.getString(KEY_LANGUAGE, LanguageManage.LANGUAGE_OPTION_AUTO);
    }

    public void setLanguageValue(String language) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value.
        preferences.edit().putString(KEY_LANGUAGE, language).apply();
    }

    public String getCountryNameValue() {
        return preferences.getString(KEY_COUNTRY, LanguageManage.COUNTRY_OPTION_DEFAULT);
    }

    public void setCountryNameValue(String country) {
        // A null country removes the key, and the getter falls back to COUNTRY_OPTION_DEFAULT.
        preferences.edit().putString(KEY_COUNTRY, country).apply();
    }

    /**
     * The system's own language, saved by LanguageManage.saveLanguage.
     */
    public void setSystemLanguageValue(String language) {
        preferences.edit().putString(KEY_SYSTEM_LANGUAGE, language).apply();
    }
}
