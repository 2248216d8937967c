/*
 * Holds the chosen bottom sheet mode with a fixed peek height of 16.
 */
package app.ui

import app.bottomsheet.BottomSheetMode

class BottomSheetConfig(
    bottomSheetMode: BottomSheetMode,
) {
    val mode: BottomSheetMode = bottomSheetMode
    val peekHeight: Float = 16f
}
