/*
 * Holds a language code, an optional country code and a display name, and joins the codes into a
 * tag such as zh-CN. A static helper reads a display name from a string resource and falls back to
 * a default if that fails.
 */
package com.common.language;

import android.content.Context;
import android.text.TextUtils;

/**
 * language && country
 **/
public class LanguageCountry {
    private String mLanguage;
    private String mCountry;
    private String mLanguageName;

    public LanguageCountry(String language, String country, String languageName) {
        this.mLanguage = language;
        // A null country becomes empty, so getLanguageWithCountry always has a non-null value to
        // test.
        if (country == null) {
            this.mCountry = "";
        } else {
            this.mCountry = country;
        }
        this.mLanguageName = languageName;
    }

    public String getLanguage() {
        return mLanguage;
    }

    /**
     * For example, zh with CN gives zh-CN, and zh with a null or empty country gives zh.
     */
    public String getLanguageWithCountry() {
        if (TextUtils.isEmpty(mCountry))
            return mLanguage;
        else
            return mLanguage + "-" + mCountry;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getLanguageName() {
        return mLanguageName;
    }

    public static String getStringOfLanguageName(Context context, int languageRes, String defaultValue) {
        String result;
        try {
            result = context.getString(languageRes);
        } catch (Exception e) {
            result = defaultValue;
        }
        return result;
    }
}
