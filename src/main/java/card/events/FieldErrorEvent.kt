package card.events

import app.request4.NamedParams

/** The user left a field with a value that does not pass its check. */
internal data class FieldErrorEvent(
    val message: String,
    val fieldType: String,
    val formStep: String,
) : NamedParams(
    name = "card_input_field_error",
    params = mapOf("message" to message, "field_type" to fieldType, "form_step" to formStep)
)
