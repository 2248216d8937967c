package org.koin.generated.DefaultKy

import androidx.compose.ui.Modifier

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composer

import androidx.compose.foundation.interaction.MutableInteractionSource

/**
 * Takes a modifier, composer and change flags, and returns the modifier with an action that runs
 * callback.
 */
class ComposedModifier(val callback: () -> Unit) : (Modifier, Composer, Int) -> Modifier {
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        changed: Int
    ): Modifier {
        val composerImpl = composer
        // These two group starts pair with the two group ends below; add, remove or reorder them
        // together.
        composerImpl.startReplaceGroup(1441074002)
        composerImpl.startReplaceGroup(1849434622)
        // Remembered interaction source, created once per composition slot.
        var revealState = composerImpl.rememberedValue()
        // Only on a match with Composer.Companion.Empty is a new MutableInteractionSource made and stored, so later passes
        // reuse it.
        if (revealState === Composer.Companion.Empty) {
            revealState = MutableInteractionSource()
            composerImpl.updateRememberedValue(revealState)
        }
        composerImpl.endReplaceGroup()
        val clickableModifier = modifier.clickable(
            revealState as MutableInteractionSource,
            null,
            onClick = ActionWrapper(this.callback) as () -> Unit
        )
        composerImpl.endReplaceGroup()
        return clickableModifier
    }
}
