/*
 * Reacts to text changes in one of four ways chosen by mode. Mode 0 validates a CVV against the
 * pattern detected from the stored card number and writes the result into the view model's state.
 * Other modes show a hint or label only while the field is empty. Each branch casts binding to a
 * different type, so mode must match what binding actually is.
 */
package app.input

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.binding.CardInputBinding
import app.binding.CodeBinding
import app.binding.ExpiryBinding
import card.analytics.stepName
import card.events.FieldCompletedEvent
import card.events.FieldErrorEvent
import card.input.CvvField
import card.input.ValidationStatus
import card.viewmodel.CardInputViewModel
import kotlinx.coroutines.flow.update
import ui.cardinput.R

class InputHintWatcher(private val binding: Any, private val mode: Int) : TextWatcher {
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    override fun afterTextChanged(s: Editable?) {
        when (mode) {
            0 -> {
                val input = s!!.toString()
                val viewModel = binding as CardInputViewModel

                viewModel.state.update { currentState ->
                    val pattern =
                        viewModel.validators.detector.detect(currentState.cardNumberField.cardNumber.value).pattern
                    // A CVV is complete only when its length equals the detected network's
                    // cvvLength: with 3, "12" is invalid and "123" is valid.
                    val isComplete = pattern.cvvLength == input.length
                    // Once validation status has been shown it stays shown, so shortening a
                    // finished CVV still reports an error.
                    val touched = currentState.cvvField.showValidationStatus || isComplete
                    val validation = CardInputViewModel.validationStatus(R.string.finsdk_card_input_invalid_cvv, isComplete)

                    if (validation is ValidationStatus.Valid) {
                        viewModel.analytics.report(FieldCompletedEvent("cvv", stepName(currentState.step)))
                    } else if (validation is ValidationStatus.Invalid && touched) {
                        viewModel.analytics.report(
                            FieldErrorEvent("Invalid CVV", "cvv", stepName(currentState.step))
                        )
                    }

                    currentState.copy(cvvField = CvvField(input, touched, validation))
                }
            }

            1 -> {
                // Mode 1 expects a card input binding; modes 2 and above expect expiry and code
                // bindings with a label view.
                val hint = (binding as CardInputBinding).hintView
                // The hint is only shown while the field is empty
                hint.visibility =
                    if (s.isNullOrEmpty()) View.VISIBLE else View.GONE
            }

            2 -> {
                val hint = (binding as ExpiryBinding).labelView
                hint.visibility =
                    if (s.isNullOrEmpty()) View.VISIBLE else View.GONE
            }

            else -> {
                val hint = (binding as CodeBinding).labelView
                hint.visibility =
                    if (s.isNullOrEmpty()) View.VISIBLE else View.GONE
            }
        }
    }
}
