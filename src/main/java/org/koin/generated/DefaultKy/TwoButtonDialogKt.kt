/*
 * Shows a dialog with a title, a description, two action buttons and a close action inside a
 * vertically scrollable, centered container. The container background is transparent, and the
 * banner uses the resolved color at half opacity. All texts and callbacks pass through unchanged
 * to BottomSheetContent.
 */
package org.koin.generated.DefaultKy

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun TwoButtonDialog(
    titleText: String,
    descriptionText: String,
    primaryButtonText: String,
    primaryButtonClick: () -> Unit,
    secondaryButtonText: String,
    secondaryButtonClick: () -> Unit,
    closeClick: () -> Unit
) {
    val contentColor: Color = Color.Transparent
    val lightSwitchColor: Color = Color.resolveColor().copy(alpha = 0.5f)
    scrollableContent(
        Modifier.verticalScroll(rememberScrollState()),
        contentColor,
        centerContent = true,
        bannerColor = lightSwitchColor
    ) {
        // The arguments here follow a different order from this function's parameter list, so
        // check BottomSheetContent's signature when editing.
        BottomSheetContent(descriptionText, primaryButtonClick, primaryButtonText, secondaryButtonClick, secondaryButtonText, titleText, closeClick)
    }
}
