package app.deeplink;

import Dn.EnumEntries;

import O6.Z0_2;

public enum InstallResult {
    SUCCESS,
    FAILURE,
    NO_APP_FOUND;

    /**
     * Built from values(), so it follows the declaration order above.
     */
    private static final EnumEntries $ENTRIES = Z0_2.a(values());

    InstallResult() {
    }
}
