package ui.cardinput.state

/** How the card input shows the card number: as typed, or masked. */
enum class NumberDisplayMode {
    REGULAR,
    MASKED,
}
