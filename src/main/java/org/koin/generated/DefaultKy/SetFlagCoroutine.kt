package org.koin.generated.DefaultKy

import flow.b0_2

/**
 * Throws ClassCastException unless compareAndSet is a b0_2; key is forwarded to g.
 */
public suspend fun setFlagCoroutine(host: ConfigRamCore, key: Boolean) {
    (host.compareAndSet as b0_2).g(key)
}
