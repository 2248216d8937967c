package sid.sdk.core.auth.model

/** The button's look: its value in the sidButtonType attribute. */
enum class ButtonType(val buttonType: Int) {
    DEFAULT_TYPE(0),
    WHITE_TYPE(1)
}
