/*
 * Maps a key string to the first Exit animation type with that key, or null when none matches.
 */
package app.bottomsheet.animation

import com.yandex.fintechsdk.features.bdui.bottomsheet.api.FlexScreenType

class ExitAnimationTypeLookup : (String) -> FlexScreenType.AnimationType.Exit? {
    override fun invoke(value: String): FlexScreenType.AnimationType.Exit? {
        return FlexScreenType.AnimationType.Exit.entries
            .firstOrNull { it.key == value }
    }
}
