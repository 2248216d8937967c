/*
 * Draws a fixed-size, rounded, clickable close button whose translucent background depends on the
 * current theme, and hands the icon drawing to CloseButtonContent with the given resource and
 * size. The semantics modifier is applied before the size, so accessibility services see the
 * surface as a button.
 */
package org.koin.generated.DefaultKy

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import sid.sdk.core.R

@Composable
fun CloseButton(
    modifier: Modifier = Modifier,
    size: Float = 0.0f,
    resId: Int = R.drawable.ic_sid_cross_black,
    onClick: () -> Unit
) {
    // Translucent background, lighter on the dark theme and darker on the light one
    val backgroundColor = if (isDarkTheme()) {
        Color(0x0FFFFFFF)
    } else {
        Color(0x0F080808)
    }
    Surface(
        onClick = onClick,
        modifier = modifier
            .semantics { applyCloseSemantics() }
            .size(SidDimens.closeButtonSize),
        shape = RoundedCornerShape(SidDimens.closeButtonCornerRadius),
        color = backgroundColor
    ) {
        CloseButtonContent(resId, size)
    }
}

/**
 * This is an extension on the semantics receiver so it can be called inside the semantics block,
 * and it sets only the button role.
 */
fun SemanticsPropertyReceiver.applyCloseSemantics() {
    role = Role.Button
}
