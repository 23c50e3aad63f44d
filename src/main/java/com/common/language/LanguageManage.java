/*
 * Resolves the app language from LanguageConfig and applies locales to Android resources.
 * setLocale reads the stored choice through getLanguage and returns a context that uses it, and
 * auto follows the system locale. changLanguage and setLanguage instead rewrite the existing
 * Resources configuration in place. saveLanguage records a configuration's language into
 * LanguageConfig.
 */
package com.common.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LanguageManage {

    public static final String LANGUAGE_OPTION_AUTO = "auto";
    public static final String LANGUAGE_OPTION_ZH = "zh";
    public static final String LANGUAGE_OPTION_EN = "en";

    public static final String COUNTRY_OPTION_CN = "CN";
    public static final String COUNTRY_OPTION_DEFAULT = "country_default";

    public static Context setLocale(Context mContext) {
        return updateResources(mContext, getLanguage(mContext));
    }

    /**
     * Only the language part is returned, so a stored zh with CN yields zh and the country never
     * reaches updateResources.
     */
    public static String getLanguage(Context context) {//设置为auto时跟随系统语言
        LanguageConfig config = LanguageConfig.newInstance(context);
        Locale currentLocale;
        if (config.getLanguageValue().equals(LANGUAGE_OPTION_AUTO)) {
            // From API 24 the first entry of the user's locale list is used; older versions have
            // only a single default locale.
            if (Build.VERSION.SDK_INT >= 24) {
                currentLocale = LocaleList.getDefault().get(0);
            } else {
                currentLocale = Locale.getDefault();
            }
        } else {
            currentLocale = new Locale(config.getLanguageValue(), config.getCountryNameValue());
        }
        return currentLocale.getLanguage();
    }

    /**
     * From API 17 a new context is returned and the passed one is left unchanged, so callers must
     * use the result. On older versions the shared Resources are changed in place and the same
     * context is returned.
     */
    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Resources res = context.getResources();
        // Copied so that the new-context path does not change the live configuration.
        Configuration config = new Configuration(res.getConfiguration());

        //兼容性判断，不同版本的语言切换的方式也略有不同
        if (Build.VERSION.SDK_INT >= 17) {
            config.setLocale(locale);
            context = context.createConfigurationContext(config);
        } else {
            config.locale = locale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return context;
    }

    public static void changLanguage(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Only zh and en are recognised; any other value leaves the locale unchanged but still
        // applies the configuration.
        if (language.equals("zh")) {
            configuration.locale = Locale.CHINA;

        } else if (language.equals("en")) {
            configuration.locale = Locale.ENGLISH;
        }
        resources.updateConfiguration(configuration, metrics);
    }

    public static void saveLanguage(Context context, Configuration configuration) {
        // A null configuration falls back to Locale.getDefault. Otherwise the first locale is used
        // on API 24 and later, and the single locale below that.
        Locale curLocale = configuration == null ? Locale.getDefault() :
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? configuration.getLocales().get(0) : configuration.locale;
        LanguageConfig.newInstance(context).setSystemLanguageValue(curLocale.getLanguage());

    }

    public static void setLanguage(Context context, Locale locale) {
        Resources resources = context.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            if(configuration != null){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    configuration.setLocale(locale);
                } else {
                    configuration.locale = locale;
                }
            }
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            if (configuration != null && displayMetrics != null) {
                resources.updateConfiguration(configuration, displayMetrics);
            }
        }
    }
}
