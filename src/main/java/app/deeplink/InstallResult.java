/*
 * Lists three install outcomes: success, failure, or no app found.
 */
package app.deeplink;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InstallResult {
    SUCCESS,
    FAILURE,
    NO_APP_FOUND;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    InstallResult() {
    }
}
