package app.flow;

import O6.Z0_2;

import Dn.a_2;

/**
 * Ordinals follow this order. HttpMethodSwitchMap maps each constant by name, so reordering keeps
 * createBody correct.
 */
public enum HttpMethod {
    DELETE,
    GET,
    PATCH,
    POST,
    PUT;

    private static final a_2 $ENTRIES = Z0_2.a(values());
}
