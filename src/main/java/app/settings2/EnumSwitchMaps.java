package app.settings2;

import preferences.AppLanguage;
import preferences.AppTheme;
import preferences.Environment;

/**
 * Maps ordinals to switch codes starting at 1; unmatched slots stay 0.
 */
public abstract class EnumSwitchMaps {
    public static final int[] languageMapping;
    public static final int[] themeMapping;
    public static final int[] environmentMapping;

    static {
        int[] languages = new int[AppLanguage.values().length];
        // NoSuchFieldError is swallowed so a removed constant leaves its slot at 0 instead of
        // failing class loading.
        try {
            languages[AppLanguage.SYSTEM.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            languages[AppLanguage.RU.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            languages[AppLanguage.EN.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        languageMapping = languages;
        int[] themes = new int[AppTheme.values().length];
        try {
            themes[AppTheme.SYSTEM.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            themes[AppTheme.LIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            themes[AppTheme.DARK.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        themeMapping = themes;
        // Only two environments are mapped; any other Environment constant reads as 0.
        int[] environments = new int[Environment.values().length];
        try {
            environments[Environment.PRODUCTION.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            environments[Environment.SANDBOX.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        environmentMapping = environments;
    }
}
