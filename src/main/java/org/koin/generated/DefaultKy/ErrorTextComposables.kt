/*
 * Shows an error message as full-width text that wraps its height. It uses the SDK's padding and
 * font size, a near-black colour and normal weight. Alignment defaults to left.
 */
package org.koin.generated.DefaultKy

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

@Composable
fun errorText(
    modifier: Modifier = Modifier,
    text: String,
    textAlign: TextAlign = TextAlign.Left,
) {
    // The caller's modifier comes first in the chain, so any size or padding it sets wraps around
    // the fillMaxWidth and padding added here.
    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(
                start = SidDimens.defaultPadding,
                top = SidDimens.errorTextTopPadding,
                end = SidDimens.defaultPadding,
                bottom = SidDimens.errorTextBottomPadding
            ),
        color = Color(0xFF080808),
        fontSize = SidDimens.errorTextFontSize,
        fontWeight = FontWeight.Normal,
        textAlign = textAlign
    )

}
