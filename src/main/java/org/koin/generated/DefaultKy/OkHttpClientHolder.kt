/*
 * Holds one CoroutineScopes reference, named okHttpClientProvider, and has no behavior.
 */
package org.koin.generated.DefaultKy

class OkHttpClientHolder(
    val okHttpClientProvider: CoroutineScopes
)
