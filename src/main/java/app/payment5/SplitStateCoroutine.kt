/*
 * Looks up the merchant's split percent and selected payment methods, merges the selected methods
 * into the allowed ones, and publishes the percent plus whether SPLIT is selected as the button
 * personalization.
 */
package app.payment5

import paymentmethods.PaymentMethod
import kotlinx.coroutines.flow.update
import paybutton.PayButtonPersonalization

internal suspend fun YPayLauncher.splitState() {
    val merchant = merchantData
    val result = sessionHelper.resolveFormattedPercent(merchant).getOrNull()?.percentValue
    selectedMethods = paymentConfig.awaitResult(merchant.id).getOrDefault(emptyList())
    // Selected methods come first and duplicates are dropped. For example, selected [SPLIT] with
    // allowed [CARD, SPLIT] gives [SPLIT, CARD].
    allowedMethods = (selectedMethods + allowedMethods).distinct()

    scopeAssistedInjectFactory.update {
        it.copy(
            personalizationConfig = PayButtonPersonalization(
                result,
                selectedMethods.contains(PaymentMethod.SPLIT)
            )
        )
    }
}
