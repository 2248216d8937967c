package app.bottomsheet.config

import app.component.SdkComponent
import app.payment.ui.ThemeMode
import logging.Logger2

/**
 * What a quick pay sheet is shown with: the component its screens take their services from, its
 * log, the screens its navigation graph takes in beside its own, and the theme it is drawn in.
 */
class BottomSheetConfig(
    val appComponent: SdkComponent,
    val logger: Logger2,
    val plugins: List<BottomSheetPlugin>,
    val themeProvider: () -> ThemeMode,
)
