package org.koin.generated.DefaultKy

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Text content of a button.
 * */
@Composable
internal fun TextButtonContent(
    text: String,
    textColor: Color,
) = Text(
    text = text,
    color = textColor,
    fontSize = ActionButtonDefaults.defaultFontSize,
)
