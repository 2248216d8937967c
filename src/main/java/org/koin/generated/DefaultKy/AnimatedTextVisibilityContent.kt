/*
 * A three-argument content lambda that draws TextAnimations.TextAnimation for a text state,
 * passing on the given modifier and the enter and exit callbacks. It builds two Function0 actions
 * with j_2 over the text state, tagged 0 and 1. Both are kept in the composer's slot table, so
 * they are created on the first composition and reused on later ones. The companion reads the
 * state's value or resets it to an empty string.
 */
package org.koin.generated.DefaultKy

import G0.n_2
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function3
import Op.j_2
import androidx.compose.runtime.Y_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.q_2
import c0.l

class AnimatedTextVisibilityContent(
    @JvmField val modifier: n_2,
    @JvmField val onEnter: Function0,
    @JvmField val onExit: Function0,
    @JvmField val textState: Y_2<String>
) : Function3 {

    fun content(scope: l, composer: androidx.compose.runtime.l, changed: Int) {
        val composerImpl = composer as q_2
        composerImpl.U(5004770)
        // When the slot still equals k_2.a, nothing has been remembered yet. The action is then
        // created and stored with d0 so later recompositions get the same instance.
        var remembered0 = composerImpl.J()
        val empty = k_2.a
        if (remembered0 === empty) {
            remembered0 = j_2(textState, 0)
            composerImpl.d0(remembered0)
        }
        val stateAction0 = remembered0 as Function0
        composerImpl.p(false)
        composerImpl.U(5004770)
        var remembered1 = composerImpl.J()
        if (remembered1 === empty) {
            remembered1 = j_2(textState, 1)
            composerImpl.d0(remembered1)
        }
        val stateAction1 = remembered1 as Function0
        composerImpl.p(false)
        TextAnimations.TextAnimation(
            stateAction0, modifier, onEnter, stateAction1, null, null, null, null, onExit,
            composerImpl, 3078, 240
        )
    }

    /**
     * Unpacks the untyped arguments in order as scope, composer and change flags. A third argument
     * that is not a Number throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        content(p1 as l, p2 as androidx.compose.runtime.l, (p3 as Number).toInt())
        return Unit
    }

    companion object {
        @JvmStatic
        fun readText(textState: Y_2<String>): String {
            return textState.value
        }

        @JvmStatic
        fun clearText(textState: Y_2<String>) {
            textState.value = ""
        }
    }
}
