package sid.sdk.core.ui.models

/** The colour mode of the SDK's screens: following the system, or fixed light or dark. */
enum class UIColorModeCore {
    AUTO,
    LIGHT,
    DARK
}
