package app.quickpay2;

import O6.Z0_2;

import Dn.a_2;

/**
 * Ordinals run 0 to 2 in declaration order: CREATED, STARTED, CLEARED.
 */
public enum LifecycleState {
    CREATED,
    STARTED,
    CLEARED;

    private static final a_2 $ENTRIES = Z0_2.a(values());
}
