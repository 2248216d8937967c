/*
 * Helpers for CookieBidSyncer: setLastSyncTime stores a time on the syncer and returns Unit.
 * asFlow passes the syncer with the constant 12 to BoundFunction and returns the result as a k_2.
 */
package org.koin.generated.DefaultKy;

import app.di.BoundFunction;

import Kn.k_2;

import kotlin.Unit;

public abstract class FlowFactoryKt {
    public static Unit setLastSyncTime(CookieBidSyncer cookieBidSyncer, long time) {
        cookieBidSyncer.lastSyncTime = time;
        return Unit.INSTANCE;
    }

    public static k_2 asFlow(CookieBidSyncer cookieBidSyncer) {
        return new BoundFunction(cookieBidSyncer, 12);
    }
}
