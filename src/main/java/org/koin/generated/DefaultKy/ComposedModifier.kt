package org.koin.generated.DefaultKy

import androidx.compose.ui.Modifier as n_2

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composer.Companion as k_2
import androidx.compose.runtime.Composer as l

import androidx.compose.foundation.interaction.MutableInteractionSource as i_2

/**
 * Takes a modifier, composer and change flags, and returns the modifier with an action that runs
 * callback.
 */
class ComposedModifier(val callback: () -> Unit) : (n_2, l, Int) -> n_2 {
    override fun invoke(
        modifier: n_2,
        composer: l,
        changed: Int
    ): n_2 {
        val composerImpl = composer
        // These two group starts pair with the two group ends below; add, remove or reorder them
        // together.
        composerImpl.startReplaceGroup(1441074002)
        composerImpl.startReplaceGroup(1849434622)
        // Remembered interaction source, created once per composition slot.
        var revealState = composerImpl.rememberedValue()
        // Only on a match with k_2.Empty is a new i_2 made and stored, so later passes
        // reuse it.
        if (revealState === k_2.Empty) {
            revealState = i_2()
            composerImpl.updateRememberedValue(revealState)
        }
        composerImpl.endReplaceGroup()
        val clickableModifier = modifier.clickable(
            revealState as i_2,
            null,
            onClick = ActionWrapper(this.callback) as () -> Unit
        )
        composerImpl.endReplaceGroup()
        return clickableModifier
    }
}
