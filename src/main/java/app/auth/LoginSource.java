package app.auth;

import app.enums.EntryList;

import app.util.EnumEntriesFactory;

public enum LoginSource {
    /**
     * Analytics strings match the constant names; renaming a constant does not change them.
     */
    HOST_PASSPORT("HOST_PASSPORT"),
    PASSPORT("PASSPORT"),
    LOGIN_SDK("LOGIN_SDK");

    private static final EntryList ENTRIES = EnumEntriesFactory.of(values());
    private final String analyticsValue;

    LoginSource(String analyticsValue) {
        this.analyticsValue = analyticsValue;
    }
}
