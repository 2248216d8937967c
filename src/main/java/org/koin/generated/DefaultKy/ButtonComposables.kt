/*
 * Compose button wrapping the Material3 button with a rounded shape, a chosen container color and
 * text drawn by TextButtonContent.
 */
package org.koin.generated.DefaultKy

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button as Material3Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Кнопка
 */
@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color = Color.Transparent,
    elevation: Dp = ButtonDimens.defaultElevation,
    text: String,
    textColor: Color = Color.Unspecified
) {
    // Only the container color is overridden; the other colors keep ButtonDefaults values.
    val colors = ButtonDefaults.buttonColors(containerColor)
    Material3Button(
        onClick,
        modifier,
        shape = RoundedCornerShape(elevation),
        colors = colors,
    ) {
        TextButtonContent(text = text, textColor = textColor)
    }
}
