package org.koin.generated.DefaultKy

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import sid.sdk.core.R

// The parts of the app2app sheet (SidOpenSbDialog) that its files name and none defines; the
// compiled BottomSheetContent class stays out, written here with Compose's public API.

/** The sheet's analytics: its show, click and close events go out through the SDK's event sender. */
class SbDialogViewModel(
    val authSessionHolder: CoroutineScopes,
    val sdkLazy: CoroutineScopes,
    val eventSender: CoroutineScopes,
) {
    fun sendClick(label: String) {
        val event = AnalyticsEvent(
            "SID Auth Popup", "APP2APP",
            (authSessionHolder.lazyClient.value as AuthSession2).getAuthId(),
            appLabelLazy.value,
            (sdkLazy.lazyClient.value as AuthSession3).sessionId,
            value = label, eventType = "Click"
        )
        (eventSender.lazyClient.value as EventSender).sendEvent(event)
    }
}

/** The scrim's colour: the compiled form's, ThemeColorResolver. */
@Composable
fun Color.Companion.resolveColor(): Color = Color(with(ThemeColorResolver) { resolveColor(currentComposer) }.toULong())

/** The sheet's dimensions (NestedScrollSection's scrollableContent). */
object Dimens {
    val sheetCornerRadius = 16.dp
    val sheetTopPadding = 8.dp
    val handleTopPadding = 8.dp
}

/** The sheet's drag handle: a short rounded bar in the given colour. */
@Composable
fun DragHandle(modifier: Modifier, color: Color) {
    Box(modifier.size(40.dp, 4.dp).clip(RoundedCornerShape(2.dp)).background(color))
}

/** The sheet's body: its first text, the close button, the second text and the two buttons. */
@Composable
fun BottomSheetContent(
    title: String,
    primaryAction: () -> Unit,
    primaryText: String,
    secondaryAction: () -> Unit,
    secondaryText: String,
    subtitle: String,
    onDismiss: () -> Unit,
) {
    val accent = colorResource(R.color.color_sid_theme_default)
    Column(Modifier.fillMaxWidth()) {
        Text(subtitle, Modifier.padding(horizontal = 16.dp, vertical = 8.dp), fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Box(Modifier.align(Alignment.End).padding(top = 16.dp, end = 16.dp)) {
            Image(
                painterResource(R.drawable.ic_sid_cross), null,
                Modifier.size(32.dp).clip(RoundedCornerShape(16.dp)).background(Color.Black.copy(alpha = 0.5f))
                    .clickable(onClick = onDismiss)
            )
        }
        Text(title, Modifier.padding(horizontal = 16.dp), fontSize = 16.sp)
        // The SDK's Button (ButtonComposables), as the compiled sheet calls it.
        Button(
            primaryAction, Modifier.fillMaxWidth().padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 8.dp),
            containerColor = accent, text = primaryText
        )
        Button(
            secondaryAction, Modifier.fillMaxWidth().padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
            containerColor = Color(0xFFE0FBE1), text = secondaryText, textColor = accent
        )
    }
}
