package card.viewmodel

import analytics.Analytics
import androidx.annotation.StringRes
import app.bin.BinInfoRepository
import card.analytics.stepName
import card.events.FieldCompletedEvent
import card.events.FieldErrorEvent
import card.events.FieldFocusedEvent
import card.events.PrefixMask
import card.input.CardInputState
import card.input.CardInputStep
import card.input.CardNumber
import card.input.CardNumberField
import card.input.CvvField
import card.input.ExpiryDate
import card.input.ExpiryDateField
import card.input.ValidationStatus
import card.network.CardPatternSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import payment.tokenization.TokenizeCardData
import payment.tokenization.TokenizeOptions
import payment.tokenization.TokenizeResult
import ui.cardinput.R

/**
 * The card input's state and rules (the presenter its text watchers and views call): the number
 * formatted by its network's pattern and checked (length, Luhn), the network and whether the card
 * has a CVC asked of the bin info service once six digits are typed, the expiry and CVC checked by
 * their watchers, and the card tokenized once all is valid. [baseUrl] is the card services' host
 * (empty: the pay API's).
 */
internal class CardInputViewModel(
    val analytics: Analytics,
    private val binInfoRepository: BinInfoRepository,
    private val scope: CoroutineScope,
    private val baseUrl: String = "",
) {
    val validators = CardPatternSource()

    val state = MutableStateFlow(
        CardInputState(
            cardNumberField = CardNumberField(CardNumber(""), false, ValidationStatus.Unknown),
            cvvField = CvvField("", false, ValidationStatus.Unknown),
            expiryDateField = ExpiryDateField(ExpiryDate.Incomplete, "", false, ValidationStatus.Unknown),
            networkIconUrl = null,
            networkImageRes = 0,
            securityCodeLabel = null,
            securityCodeStringRes = R.string.finsdk_card_input_cvv_hint,
            step = CardInputStep.Other,
            iconAnalytics = null,
            iconBinWrapper = null,
            isBinInfoLoading = false,
            isCvvHidden = false,
            trackedIconUrl = null,
        )
    )

    /** The tokenized card (or why it failed), once the input completed. */
    val tokenizeResult = MutableStateFlow<Result<TokenizeResult>?>(null)

    private var binJob: Job? = null

    /** The prefix whose bin info could not be had: the number stays in error while it starts so. */
    private var failedBin: String? = null

    fun onCardNumberChanged(number: String) {
        val digits = number.filter { it.isDigit() }
        val pattern = validators.detector.detect(digits).pattern
        val bin = digits.take(6).takeIf { it.length == 6 }
        val status = when {
            bin != null && bin == failedBin -> ValidationStatus.Invalid(R.string.finsdk_card_input_bin_failed)
            digits.length in pattern.validLengths && luhn(digits) -> ValidationStatus.Valid
            digits.length >= pattern.validLengths.max() -> ValidationStatus.Invalid(R.string.finsdk_card_input_invalid_number)
            else -> ValidationStatus.Unknown
        }
        val step = state.value.step
        if (status is ValidationStatus.Valid) analytics.report(FieldCompletedEvent("card_number", stepName(step)))
        if (status is ValidationStatus.Invalid) analytics.report(FieldErrorEvent("Invalid card number", "card_number", stepName(step)))
        val previousBin = state.value.iconBinWrapper
        state.update {
            it.copy(
                cardNumberField = CardNumberField(CardNumber(number), status !is ValidationStatus.Unknown, status),
                iconBinWrapper = bin?.let { PrefixMask(digits) },
            )
        }
        if (bin != null && bin != previousBin?.maskedPrefix?.take(6)) fetchBinInfo(bin)
        if (bin == null) {
            binJob?.cancel()
            state.update { it.copy(paymentSystem = null, networkImageRes = 0, isBinInfoLoading = false, isCvvHidden = false) }
        }
    }

    /** Asks the bin info service for the network and the CVC need of the card of that prefix. */
    private fun fetchBinInfo(bin: String) {
        binJob?.cancel()
        failedBin = null
        state.update { it.copy(isBinInfoLoading = true) }
        binJob = scope.launch {
            val info = binInfoRepository.getBinInfo(baseUrl, bin)
            state.update { current ->
                info.fold(
                    onSuccess = { current.copy(paymentSystem = it.paymentSystem, networkImageRes = R.drawable.finsdk_card_network, isBinInfoLoading = false, isCvvHidden = it.enabled) },
                    onFailure = {
                        analytics.reportError("card_input_bin_info", it)
                        failedBin = bin
                        current.copy(
                            cardNumberField = current.cardNumberField.copy(showValidationStatus = true, validationStatus = ValidationStatus.Invalid(R.string.finsdk_card_input_bin_failed)),
                            paymentSystem = null, networkImageRes = 0, isBinInfoLoading = false,
                        )
                    },
                )
            }
        }
    }

    fun onInputFocused() = analytics.report(FieldFocusedEvent("card_number", stepName(state.value.step)))

    fun onCvvFocused() = analytics.report(FieldFocusedEvent("cvv", stepName(state.value.step)))

    /** Every field is valid (the CVC unless the card has none) and the network is known. */
    fun isComplete(): Boolean = state.value.let {
        it.cardNumberField.validationStatus is ValidationStatus.Valid && it.expiryDateField.validationStatus is ValidationStatus.Valid &&
            (it.isCvvHidden || it.cvvField.validationStatus is ValidationStatus.Valid) && !it.isBinInfoLoading && it.networkImageRes != 0
    }

    /** Tokenizes the card typed in; the result stays in [tokenizeResult]. */
    suspend fun tokenize(): Result<TokenizeResult> {
        val current = state.value
        val date = current.expiryDateField.expiryDate as ExpiryDate.Complete
        val card = TokenizeCardData(
            expirationMonth = date.month.toString(),
            expirationYear = date.year.toString(),
            pan = current.cardNumberField.cardNumber.value,
            secretCode = current.cvvField.cvv.takeUnless { current.isCvvHidden },
        )
        return binInfoRepository.fetchFromNetwork(baseUrl, JsonObject(emptyMap()), card, false, TokenizeOptions.CARD)
            .also { tokenizeResult.value = it }
    }

    companion object {
        @JvmStatic
        fun validationStatus(@StringRes message: Int, valid: Boolean): ValidationStatus =
            if (valid) ValidationStatus.Valid else ValidationStatus.Invalid(message)

        /** The Luhn check digit test of a card number. */
        fun luhn(digits: String): Boolean = digits.reversed().withIndex().sumOf { (i, c) ->
            val d = c - '0'
            if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
        } % 10 == 0
    }
}
