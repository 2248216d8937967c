package org.koin.generated.DefaultKy

import Hq.a_2

/**
 * Kotlin lazy is synchronized by default, so b.value is read once.
 */
class CoroutineScopes(
    val lazyValue: a_2
) {
    // Resolved once, on first access.
    val lazyClient: Lazy<Any?> = lazy { lazyValue.b.value }
}
