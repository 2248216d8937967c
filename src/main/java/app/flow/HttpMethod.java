/*
 * Lists the five HTTP verbs a Request2 reports; createBody uses the verb to decide whether a JSON
 * body is sent.
 */
package app.flow;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HttpMethod {
    DELETE,
    GET,
    PATCH,
    POST,
    PUT;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
