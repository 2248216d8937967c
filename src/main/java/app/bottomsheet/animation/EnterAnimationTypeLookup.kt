/*
 * Maps a key string to the first Enter animation type with that key, or null when none matches.
 */
package app.bottomsheet.animation

import com.yandex.fintechsdk.features.bdui.bottomsheet.api.FlexScreenType

class EnterAnimationTypeLookup : (String) -> FlexScreenType.AnimationType.Enter? {
    override fun invoke(value: String): FlexScreenType.AnimationType.Enter? {
        return FlexScreenType.AnimationType.Enter.entries
            .firstOrNull { it.key == value }
    }
}
