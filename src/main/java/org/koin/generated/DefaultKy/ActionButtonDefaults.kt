package org.koin.generated.DefaultKy

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The action buttons' text size (TextButtonContent's label) and the action button's size and corners. */
object ActionButtonDefaults {
    val defaultFontSize = 16.sp
    val buttonWidth = 200.dp
    val buttonHeight = 48.dp
    val cornerRadius = 12.dp
}

/** The action button's label (compiled as `RestartButtonContent`): the restart text. */
@Composable
internal fun ActionButtonLabel(textColor: Color) = TextButtonContent("Начать с начала", textColor)

/** The SDK's [Button]'s corners: its `defaultElevation` is the radius of its rounded shape, as the action button's. */
object ButtonDimens {
    val defaultElevation = ActionButtonDefaults.cornerRadius
}
