/*
 * Keeps one AnimatedValueHolder per target in the composer's slots and hands it to x_2.c, together
 * with an EffectLambda built from the target and the holder. The holder and the effect are each
 * read back with J. Each is rebuilt and then stored with d0 only when f or h on its inputs returns
 * true, or when the slot still holds the k_2.a marker. Otherwise the cached instance is reused.
 */
package app.animation

import androidx.compose.runtime.J0_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.q_2
import androidx.compose.runtime.x_2
import app.sdk.bridge.BottomSheetCallbackHolder
import effects.EffectLambda
import factories.FactoryLambda

object AnimationStateHelper {
    @Suppress("unused")
    const val DEFAULT_FLAGS: Int = 0

    init {
        lazy(LazyThreadSafetyMode.NONE, FactoryLambda(5))
    }

    @JvmStatic
    fun rememberAnimatedValue(
        target: AnimationTarget,
        typeConverter: BottomSheetCallbackHolder,
        label: String,
        composer: androidx.compose.runtime.l
    ): AnimatedValueHolder {
        val facting = (composer as q_2).f(target)
        val it = composer as q_2
        var valueToMap = it.J()
        val valueToMap2 = k_2.a
        if (facting || valueToMap === valueToMap2) {
            valueToMap = AnimatedValueHolder(target, typeConverter, label)
            it.d0(valueToMap)
        }
        val valueHolder = valueToMap as AnimatedValueHolder
        // Uses or rather than ||, so f and h are both called on every pass, whatever the first one
        // returns.
        val valueToMap3 = it.f(target) or it.h(valueHolder)
        var valueToMap4 = it.J()
        if (valueToMap3 || valueToMap4 === valueToMap2) {
            valueToMap4 = EffectLambda(11, target, valueHolder)
            it.d0(valueToMap4)
        }

        @Suppress("UNCHECKED_CAST")
        x_2.c(valueHolder, valueToMap4 as (Any?) -> Any?, it)
        // While seeking, the segment's initial and target states are mapped through valueByState
        // and passed to options.animation.update, together with a spec from specFactory. A null
        // options value skips this step.
        if (target.isSeeking()) {
            val options = (valueHolder.optionsState as J0_2).value as AnimationOpts?
            if (options != null) {
                val source = valueHolder.target
                @Suppress("UNCHECKED_CAST")
                val from = (options.valueByState as (Any?) -> Any?).invoke(source.segment().initialState)
                @Suppress("UNCHECKED_CAST")
                val to = (options.valueByState as (Any?) -> Any?).invoke(source.segment().targetState)
                @Suppress("UNCHECKED_CAST")
                val spec = (options.specFactory as (Any?) -> Any?).invoke(source.segment()) as BatchResult
                options.animation.update(from, to, spec)
            }
        }
        return valueHolder
    }
}
