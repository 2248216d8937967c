/*
 * Zero-argument Kotlin function over a WifiDataCollector. Kind 0 returns what lookupRttManager
 * yields and any other kind returns checkRttSupported's answer.
 */
package ru.alneria.sdk.positioning.radar.internal;

import kotlin.jvm.functions.Function0;

public final class WifiDataSupplier implements Function0 {
    public final WifiDataCollector collector;
    public final int kind;

    public WifiDataSupplier(WifiDataCollector collector, int kind) {
        this.kind = kind;
        this.collector = collector;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return WifiDataCollector.lookupRttManager(collector);
            default:
                return WifiDataCollector.checkRttSupported(collector);
        }
    }
}
