/*
 * Lists three login sources, each holding a string equal to its own constant name, plus a Kotlin
 * EnumEntries list built from values().
 */
package app.auth;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoginSource {
    HOST_PASSPORT("HOST_PASSPORT"),
    PASSPORT("PASSPORT"),
    LOGIN_SDK("LOGIN_SDK");

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String analyticsValue;

    LoginSource(String analyticsValue) {
        this.analyticsValue = analyticsValue;
    }
}
