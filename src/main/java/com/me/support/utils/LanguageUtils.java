/*
 * Maps a language code to a Locale, applies it to a Context's resources, and stores the chosen
 * code in preferences through SystemUtils. attachBaseContext picks the path by platform: on API 24
 * and up it returns a new configuration context, and below that it updates the existing resources
 * in place and returns the same context. getCurrentLanguage passes the system language as the
 * default of the preference lookup, and getCurrentAPILanguage narrows the result to one of two
 * codes.
 */
package com.me.support.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class LanguageUtils {
    public static Context attachBaseContext(Context context, String language) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
             return createConfigurationResources(context, language);
        } else {
            // The older path mutates the shared Resources, so the caller's context is returned
            // unchanged.
            applyLanguage(context, language);
            return context;
        }
    }

    public static void applyLanguage(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // A null language throws here. Only "en", "en-gb", "zh" and "zh-cn" are recognised, so
        // "zh-HK" falls to English on this path.
        switch (language) {
            case "en":
            case "en-gb": {
                configuration.locale = Locale.ENGLISH;
            }
                break;
            case "zh":
            case "zh-cn": {
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
            }
                break;
            default: {
                configuration.locale = Locale.ENGLISH;
            }
        }
        // Writes the changed configuration back so later lookups through these Resources use the
        // new locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private static Context createConfigurationResources(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        switch (language) {
            case "en":
            case "en-gb": {
                configuration.setLocale(Locale.ENGLISH);
            }
            break;
            case "zh":
            case "zh-cn": {
                configuration.setLocale(Locale.SIMPLIFIED_CHINESE);
            }
            break;
            // Only this API 24+ path maps "zh-HK", to Traditional Chinese.
            case "zh-HK": {
                configuration.setLocale(Locale.TRADITIONAL_CHINESE);
            }
            break;
            default: {
                configuration.setLocale(Locale.ENGLISH);
            }
        }
        // Only the returned context carries the new locale, so callers must use it, not the one
        // passed in.
        return context.createConfigurationContext(configuration);
    }

    public static void setLanguage(String lang) {
        SystemUtils.setPreferenceString("language", lang);
    }

    public static String getCurrentLanguage() {
        return SystemUtils.getPreferenceString("language", getSystemLanguage());
    }

    public static String getCurrentAPILanguage() {
        String lang = getCurrentLanguage();
        // For example "zh" gives "zh-cn" and "fr" falls through to "en-gb"; any code other than
        // the four listed yields "en-gb".
        switch (lang) {
            case "zh":
            case "zh-cn":
                return "zh-cn";
            case "en":
            case "en-gb":
                return "en-gb";
        }
        return "en-gb";
    }

    /**
     * 获取系统语言
     */
    public static String getSystemLanguage() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Takes the first entry of the default locale list, the user's top preference.
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        // Returns only the language part, such as "zh" or "en", with no region, so it can match
        // only the "en" and "zh" cases above.
        return locale.getLanguage();
    }
}
