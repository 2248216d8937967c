/*
 * Draws a fixed-size Material 3 button with rounded corners, using sizes and radius from
 * ActionButtonDefaults, and places ActionButtonLabel inside it in the given text color.
 */
package org.koin.generated.DefaultKy

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
internal fun ActionButtonContent(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    textColor: Color = Color(0xFF64DA42),
) {
    Button(
        onClick = onClick,
        modifier = modifier
            .width(ActionButtonDefaults.buttonWidth)
            .height(ActionButtonDefaults.buttonHeight),
        shape = RoundedCornerShape(ActionButtonDefaults.cornerRadius),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color(
                if (isDarkTheme()) {
                    0xFF5B5C65
                } else {
                    0xFFF0F0F0
                },
            ),
        ),
    ) {
        ActionButtonLabel(textColor)
    }
}
