/*
 * Draws a sheet-style container whose content column sits below a top offset, under rounded top
 * corners, and works with nested scrolling of a hosting View. The Box stacks its children, so the
 * optional DragHandle is drawn over the top center of the content rather than pushing it down.
 */
package org.koin.generated.DefaultKy

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

    @Composable
    fun scrollableContent(
        modifier: Modifier = Modifier,
        backgroundColor: Color = Color.White,
        cornerRadius: Dp = Dimens.sheetCornerRadius,
        centerContent: Boolean = false,
        bannerColor: Color = Color(0x29000000),
        content: @Composable ColumnScope.() -> Unit,
    ) {
      // Outer container: top offset, interop with the hosting view's nested scrolling, rounded top corners
      Box(
        modifier = Modifier
          .padding(top = Dimens.sheetTopPadding)
          .nestedScroll(rememberNestedScrollInteropConnection())
          .clip(RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius, bottomEnd = 0.dp, bottomStart = 0.dp))
          .fillMaxWidth()
      ) {
        // The caller's modifier applies only to this column, not the outer Box, so it cannot
        // change the offset, clipping or width; the background is added after the caller's
        // modifiers.
        Column(modifier = modifier.background(backgroundColor)) {
          content()
        }

        // centerContent only decides whether the handle appears; bannerColor is used for nothing
        // else.
        if (centerContent) {
          DragHandle(
            Modifier
              .align(Alignment.TopCenter)
              .padding(top = Dimens.handleTopPadding)
              .verticalScroll(rememberScrollState()),
            bannerColor,
          )
        }
      }
    }
