package card.events

import app.request4.NamedParams

/**
 * Событие, сигнализирующее о том что юзер завершил заполнение поля
 */
internal data class FieldCompletedEvent(
    val fieldType: String,
    val formStep: String,
) : NamedParams(
    name = "card_input_field_completed",
    params = mapOf(
        "field_type" to fieldType,
        "form_step" to formStep
    )
)
