package org.koin.generated.DefaultKy

import androidx.compose.ui.unit.sp

/** The action buttons' text size (TextButtonContent's label). */
object ActionButtonDefaults {
    val defaultFontSize = 16.sp
}
