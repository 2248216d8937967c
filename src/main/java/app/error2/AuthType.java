/*
 * Enumerates the two ways a user can authenticate, each paired with a lowercase string key.
 */
package app.error2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AuthType {
    REGULAR("regular"),
    BIOMETRIC("biometric");

    /**
     * Built once from values() when the class loads and then reused by getEntries.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String key;

    AuthType(String str) {
        this.key = str;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * Gives the string passed to the constructor, for example "biometric" for BIOMETRIC.
     */
    public final String getKey() {
        return this.key;
    }
}
