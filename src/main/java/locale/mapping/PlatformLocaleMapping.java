package locale.mapping;

import app.config.Language;

public abstract class PlatformLocaleMapping {
    /**
     * Maps Language ordinals to switch case numbers 1 to 3. A slot that gets no value stays 0.
     */
    public static final int[] $SwitchMap$language$AppLanguage;

    static {
        int[] map = new int[Language.values().length];
        // Each guard keeps a missing enum constant from failing class initialization. Its slot
        // just stays 0.
        try {
            map[Language.RU.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Language.EN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[Language.SYSTEM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$language$AppLanguage = map;
    }
}
