/*
 * Builds three ordinal-indexed tables giving Language, ThemeMode and Environment constants case
 * numbers. Languages and themes get 1 to 3, and environments get 1 and 2.
 */
package app.settings2;

import app.config.Language;
import app.payment.ui.ThemeMode;
import app.config.Environment;

public abstract class EnumSwitchMaps {
    public static final int[] languageMapping;
    public static final int[] themeMapping;
    public static final int[] environmentMapping;

    static {
        // Each array is sized from values(), so any ordinal of the enum loaded at runtime is a
        // valid index. A constant absent at runtime throws NoSuchFieldError, which is caught, so
        // its slot stays 0 and class initialization still finishes.
        int[] languages = new int[Language.values().length];
        try {
            languages[Language.SYSTEM.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            languages[Language.RU.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            languages[Language.EN.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        languageMapping = languages;
        int[] themes = new int[ThemeMode.values().length];
        try {
            themes[ThemeMode.SYSTEM.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            themes[ThemeMode.LIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            themes[ThemeMode.DARK.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        themeMapping = themes;
        // Only PRODUCTION and SANDBOX are mapped, so any other Environment constant reads 0 here;
        // a third constant at ordinal 2 would give environmentMapping[2] == 0.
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
