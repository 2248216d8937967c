package org.koin.generated.DefaultKy

/**
 * Kotlin lazy is synchronized by default, so lazyValue.value is read once.
 */
class CoroutineScopes(
    val lazyValue: Lazy<Any?>
) {
    // Resolved once, on first access.
    val lazyClient: Lazy<Any?> = lazy { lazyValue.value }
}
