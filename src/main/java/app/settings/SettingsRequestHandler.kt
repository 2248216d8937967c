/*
 * Wraps the settings fetch and update use cases and maps each successful response to
 * QuickPaySettings, keeping only enabled and selectedPaymentMethod. A failed Result passes through
 * map unchanged, and updateSettings hands a null enabled to RetrieveParams as is.
 */
package app.settings

import barcode.binding.BarcodeFetchUseCase
import api.quickpay.GetSettingsParams
import quickpay2.QuickPaySettings
import payment.retrieve.RetrieveParams
import payment.retrieve.RetrieveUseCase

internal class SettingsRequestHandler(
    private val getSettingsRequester: BarcodeFetchUseCase,
    private val updateSettingsRequester: RetrieveUseCase
) {

    suspend fun getSettings(): Result<QuickPaySettings> {
        return getSettingsRequester(GetSettingsParams)
            .map { QuickPaySettings(it.enabled, it.selectedPaymentMethod) }
    }

    suspend fun updateSettings(enabled: Boolean?): Result<QuickPaySettings> {
        return updateSettingsRequester(
            RetrieveParams(
                enabled = enabled,
            )
        ).map { QuickPaySettings(it.enabled, it.selectedPaymentMethod) }
    }

}
