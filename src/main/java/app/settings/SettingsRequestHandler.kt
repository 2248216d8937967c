package app.settings

import app.async.EmptyRequestUseCase
import barcode.binding.BarcodeFetchUseCase
import api.quickpay.GetSettingsParams
import quickpay2.QuickPaySettings
import request.RetrieveParams
import payment.retrieve.RetrieveUseCase

/**
 * hasAvailableMethodsRequester is a plain constructor parameter, not a property, so no method of
 * this class can reach it.
 */
class SettingsRequestHandler(
    private val getSettingsRequester: BarcodeFetchUseCase,
    hasAvailableMethodsRequester: EmptyRequestUseCase,
    private val updateSettingsRequester: RetrieveUseCase
) {

    suspend fun getSettings(): Result<QuickPaySettings> {
        return getSettingsRequester(GetSettingsParams)
            .map { QuickPaySettings(it.enabled, it.selectedPaymentMethod) }
    }

    /**
     * enabled is passed through as given, null included, and the reply is reduced to the same
     * enabled and selected-method pair that getSettings returns.
     */
    suspend fun updateSettings(enabled: Boolean?): Result<QuickPaySettings> {
        return updateSettingsRequester(
            RetrieveParams(
                enabled = enabled,
            )
        ).map { QuickPaySettings(it.enabled, it.selectedPaymentMethod) }
    }

}
