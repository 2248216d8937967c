package app.payment

/** What signing an offline pay token gives: the signed text, or a failure with the tickets left. */
sealed interface Outcome

/** The signed text, stored exactly as given. */
class TextValue(val text: String) : Outcome

class PayFailure(val remaining: Int, val reason: AuthFailure) : Outcome
