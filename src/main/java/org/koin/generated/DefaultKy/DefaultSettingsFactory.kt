/*
 * Builds the default text style: font from FontLoader, medium weight, 11 sp text on a 14 sp line,
 * no font padding, and line height centred and trimmed at top and bottom.
 */
package org.koin.generated.DefaultKy

import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle

fun createDefaultSettings(j: TextStyle.Companion): TextStyle {
    // FontLoader.loadFont is called again on each call.
    val fontFamily = FontLoader.loadFont()
    val fontWeight = FontWeight.Medium
    val fontSize = 11.sp
    val lineHeight = 14.sp
    val platformStyle = PlatformTextStyle(includeFontPadding = false)
    val lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.Both)
    return TextStyle(fontSize = fontSize, fontWeight = fontWeight, fontFamily = fontFamily, lineHeight = lineHeight, platformStyle = platformStyle, lineHeightStyle = lineHeightStyle)
}
