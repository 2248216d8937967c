/*
 * Turns a flex screen type into a one-entry parameter map naming its presentation mode.
 */
package app.util

import com.yandex.fintechsdk.features.bdui.bottomsheet.api.FlexScreenType

fun FlexScreenType.presentationModeParams(): Map<String, String> {
    // With no else branch, any new screen type needs its own name here.
    val presentationMode = when (this) {
        is FlexScreenType.BottomSheet -> "bottom_sheet"
        is FlexScreenType.Fullscreen -> "fullscreen"
    }

    return mapOf(
        "fintech_sdk_presentation_mode" to presentationMode
    )
}
