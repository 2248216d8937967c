package app.error2;

import O6.Z0_2;

public enum AuthType {
    REGULAR("regular"),
    BIOMETRIC("biometric");

    private static final Dn.a_2 $ENTRIES = Z0_2.a(values());
    public static final AuthTypeCompanion Companion = new AuthTypeCompanion();
    /**
     * Lowercase key per constant, e.g. "biometric" for BIOMETRIC; fixed at construction.
     */
    private final String key;

    AuthType(String str) {
        this.key = str;
    }

    public static Dn.a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getKey() {
        return this.key;
    }
}
