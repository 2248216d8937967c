/*
 * Draws a full-size retry screen with a centred two-line title above a refresh button, plus an
 * optional back arrow in the top-left corner. The background is dark grey when isDarkTheme is true
 * and white otherwise. The refresh button calls onRefreshClick, and the arrow calls
 * closeButtonListener.
 */
package org.koin.generated.DefaultKy

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import sid.sdk.core.R

@Composable
fun refreshBanner(
    buttonColor: Color,
    closeButtonListener: () -> Unit,
    onRefreshClick: () -> Unit,
    modifier: Modifier = Modifier,
    isShowArrow: Boolean = true,
) {
    // The Box centres its content, and the arrow placed later is aligned on its own to the top
    // start corner.
    Box(
        modifier = modifier
            .background(Color(if (isDarkTheme()) 0xFF272727 else 0xFFFFFFFF))
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TitleText(
                "Давайте начнём с самого начала?\nВозможно, просто интернет слетел",
                Modifier.padding(horizontal = SidDimens.horizontalPadding)
            )
            // The spacer keeps the title and the button one default padding apart.
            Spacer(Modifier.height(SidDimens.defaultPadding))
            RefreshButton(
                onRefreshClick,
                Modifier.padding(horizontal = SidDimens.horizontalPadding),
                buttonColor
            )
        }
        if (isShowArrow) {
            // The right-pointing arrow drawable is rotated 180 degrees so it points left. Because
            // it comes after the Column inside the Box, it is drawn on top of the centred content.
            RotatedIconButton(
                Modifier
                    .align(Alignment.TopStart)
                    .padding(start = SidDimens.arrowStartPadding, top = SidDimens.horizontalPadding),
                180.0F,
                R.drawable.ic_sid_arrow_right,
                closeButtonListener
            )
        }
    }
}
