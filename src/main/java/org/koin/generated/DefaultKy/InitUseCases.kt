/*
 * Bundles two CoroutineScopes instances, named for partner preference initialization and UI mode
 * color.
 */
package org.koin.generated.DefaultKy

class InitUseCases(
    @JvmField val initializePartnerPreferencesUseCase: CoroutineScopes,
    @JvmField val setUiModeColorUseCase: CoroutineScopes
)
