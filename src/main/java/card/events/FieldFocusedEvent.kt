package card.events

import app.request4.NamedParams

/**
 * Событие, сигнализирующее о том что юзер перешел на поле ввода
 */
internal data class FieldFocusedEvent(
    val fieldType: String,
    val formStep: String,
) : NamedParams(
    name = "card_input_field_focused",
    params = mapOf(
        "field_type" to fieldType,
        "form_step" to formStep
    )
)
