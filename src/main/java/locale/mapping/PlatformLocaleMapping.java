package locale.mapping;

import language.AppLanguage;

public abstract class PlatformLocaleMapping {
    /**
     * Maps AppLanguage ordinals to switch case numbers 1 to 3. A slot that gets no value stays 0.
     */
    public static final int[] $SwitchMap$language$AppLanguage;

    static {
        int[] map = new int[AppLanguage.values().length];
        // Each guard keeps a missing enum constant from failing class initialization. Its slot
        // just stays 0.
        try {
            map[AppLanguage.RU.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[AppLanguage.EN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[AppLanguage.SYSTEM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$language$AppLanguage = map;
    }
}
