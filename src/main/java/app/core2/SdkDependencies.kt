/*
 * Groups the identifiers, platform wrapper store and SDK version providers so they can be passed
 * together.
 */
package app.core2

import identifiers.IdentifiersProvider
import platform.PlatformWrapperStore
import sdk.SdkVersionProvider

internal class SdkDependencies(
    val identifiersProvider: IdentifiersProvider,
    val platformWrapperProvider: PlatformWrapperStore,
    val sdkVersionProvider: SdkVersionProvider,
)
