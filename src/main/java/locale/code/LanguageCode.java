/*
 * Supported language codes, each carrying the lowercase key that getKey returns, for example "uz"
 * for UZ.
 */
package locale.code;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum LanguageCode {
    RU("ru"),
    UZ("uz");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String key;

    LanguageCode(String str) {
        this.key = str;
    }

    public final String getKey() {
        return this.key;
    }
}
