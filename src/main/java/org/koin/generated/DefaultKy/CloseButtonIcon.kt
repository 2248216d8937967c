/*
 * Renders one close icon from any drawable resource id, with the SDK's close-button string as its
 * content description; the caller chooses the rotation, while the padding and tint come from
 * SidDimens and isDarkTheme.
 */
package org.koin.generated.DefaultKy

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import sid.sdk.core.R

/**
 * The close button's icon (compiled as `CloseButtonContent.java`): tinted for the theme, turned by
 * [rotation] degrees (the button's `size`).
 */
@Composable
fun CloseButtonContent(resId: Int, rotation: Float) {
    // Padding is applied before rotate and fillMaxSize, so the icon turns inside the padded area;
    // the tint is white in the dark theme, black otherwise.
    Image(
        painterResource(resId),
        stringResource(R.string.sid_close_button_desctiption),
        Modifier.padding(SidDimens.closeIconPadding).rotate(rotation).fillMaxSize(),
        colorFilter = ColorFilter.tint(if (isDarkTheme()) Color.White else Color.Black),
    )
}
