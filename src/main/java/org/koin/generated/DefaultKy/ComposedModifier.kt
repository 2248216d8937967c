package org.koin.generated.DefaultKy

import G0.n_2

import androidx.compose.foundation.a_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.l
import androidx.compose.runtime.q_2

import h0.i_2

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
        val composerImpl = composer as q_2
        // These two U calls pair with the two p(false) calls below; add, remove or reorder them
        // together.
        composerImpl.U(1441074002)
        composerImpl.U(1849434622)
        // Remembered interaction source, created once per composition slot.
        var revealState = composerImpl.J()
        // Only on a match with k_2.a is a new i_2 made and stored through d0, so later passes
        // reuse it.
        if (revealState === k_2.a) {
            revealState = i_2()
            composerImpl.d0(revealState)
        }
        composerImpl.p(false)
        val clickableModifier = a_2.c(
            modifier,
            revealState as i_2,
            null,
            false,
            ActionWrapper(this.callback),
            28
        )
        composerImpl.p(false)
        return clickableModifier
    }
}
