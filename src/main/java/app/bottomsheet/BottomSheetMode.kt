package app.bottomsheet

/** How the quick pay sheet is shown (`app.ui.BottomSheetConfig`); the regular bottom sheet. */
enum class BottomSheetMode {
    REGULAR,
}
