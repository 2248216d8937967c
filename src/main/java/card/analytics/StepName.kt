package card.analytics

import card.input.CardInputStep

/** The form step as analytics names it. */
internal fun stepName(step: CardInputStep): String = when (step) {
    CardInputStep.Other -> "card_number"
    is CardInputStep.Visible -> "cvv"
    CardInputStep.Hidden -> "no_cvv"
}
