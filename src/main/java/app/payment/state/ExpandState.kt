package app.payment.state

/** Whether the payment methods widget shows its whole list or only the active method. */
enum class ExpandState { COLLAPSED, EXPANDED }
