package org.koin.generated.DefaultKy

import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.TextStyle.Companion as J_2
import androidx.compose.ui.text.TextStyle as K_2
import androidx.compose.ui.text.font.FontWeight as u_2
import androidx.compose.ui.text.style.LineHeightStyle.Alignment as f_2
import androidx.compose.ui.text.style.LineHeightStyle as i_2

/**
 * Builds a style from fixed values only: font size 11 and line height 14.
 */
fun createDefaultSettings(j: J_2): K_2 {
    val fontFamily = FontLoader.loadFont()
    val fontWeight = u_2.Medium
    val fontSize = 11.sp
    val lineHeight = 14.sp
    val platformStyle = PlatformTextStyle(includeFontPadding = false)
    val lineHeightStyle = i_2(f_2.Center, i_2.Trim.Both)
    return K_2(fontSize = fontSize, fontWeight = fontWeight, fontFamily = fontFamily, lineHeight = lineHeight, platformStyle = platformStyle, lineHeightStyle = lineHeightStyle)
}
