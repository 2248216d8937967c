/*
 * Formats an expiry-date field as the user types and pushes the parsed result into the view
 * model's state. onTextChanged records whether the edit inserted characters, and afterTextChanged
 * relies on that flag. afterTextChanged pads a single month digit and marks the separator position
 * with a span. It then parses month and year and checks their range. Finally, in one state update,
 * it may advance the input step, reports analytics and stores a new expiry field.
 */
package app.input

import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import card.analytics.stepName
import card.events.FieldCompletedEvent
import card.events.FieldErrorEvent
import card.input.CardInputStep
import card.input.ExpiryDate
import card.input.ExpiryDateField
import card.input.ValidationStatus
import card.ui.SlashSeparatorSpan
import card.viewmodel.CardInputViewModel
import kotlinx.coroutines.flow.update
import ui.cardinput.R

internal class ExpirationDateTextWatcher(private val presenter: CardInputViewModel) : TextWatcher {
    private var adding = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // True only when more characters were inserted than removed, so deleting back to one digit
        // does not pad the month again.
        adding = count > before
    }

    override fun afterTextChanged(s: Editable) {
        // Expiration months greater than 1 are specified with a leading 0
        // digit (e.g. "04").  If the first number is greater than 1,
        // automatically insert a 0 before it.
        if (adding && s.length == 1 && Character.getNumericValue(s[0]) > 1) {
            val digit = s[0]
            // Typing "4" replaces it with "0" and appends the digit, giving "04".
            s.replace(0, 1, "0").append(digit)
        }
        // Add a slash separator span wherever possible.
        for (span in s.getSpans(0, s.length, SlashSeparatorSpan::class.java)) {
            // Old spans are cleared first so the text carries at most one separator span.
            s.removeSpan(span)
        }
        if (s.length >= 2) {
            // The span covers index 1, the second month digit, so the text itself holds no slash
            // and the substring parsing below sees plain digits.
            s.setSpan(SlashSeparatorSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val number = s.toString()
        val month = if (number.length >= 2) number.substring(0, 2).toIntOrNull() else null
        // substring(2) takes every remaining character, so "0425" gives year 25; three characters
        // give a null year and an Incomplete date.
        val year = if (number.length >= 4) number.substring(2).toIntOrNull() else null
        val expiryDate =
            if (month != null && year != null) {
                ExpiryDate.Complete(month, year)
            } else {
                ExpiryDate.Incomplete
            }
        val complete = expiryDate is ExpiryDate.Complete

        // Month 1..12 and two-digit year 22..72, not before 03/22
        val valid =
            if (expiryDate is ExpiryDate.Complete) {
                val parsedMonth = expiryDate.month
                val parsedYear = expiryDate.year
                // For example, 02/22 fails because 22 with month 2 is below 3, 03/22 passes, and
                // 12/73 fails on the year.
                parsedMonth in 1..12 &&
                    !(parsedYear < 22 || parsedYear > 72 || parsedYear == 22 && parsedMonth < 3)
            } else {
                false
            }

        presenter.state.update { currentState ->
            val newStep =
                if (valid && currentState.step == CardInputStep.Other) {
                    if (!currentState.isCvvHidden) {
                        CardInputStep.Visible(false)
                    } else {
                        CardInputStep.Hidden
                    }
                } else {
                    currentState.step
                }

            val validationStatus = CardInputViewModel.validationStatus(R.string.finsdk_card_input_invalid_expiry, valid)
            if (validationStatus is ValidationStatus.Valid) {
                presenter.analytics.report(
                    FieldCompletedEvent("expiration_date", stepName(currentState.step))
                )
            } else if (validationStatus is ValidationStatus.Invalid && complete) {
                presenter.analytics.report(
                    FieldErrorEvent("Invalid expiration date", "expiration_date", stepName(currentState.step))
                )
            }
            val newExpiryDateField = ExpiryDateField(
                expiryDate = expiryDate,
                rawExpiryDate = number,
                showValidationStatus = complete,
                validationStatus = validationStatus
            )

            currentState.copy(
                expiryDateField = newExpiryDateField,
                step = newStep
            )
        }
    }
}
