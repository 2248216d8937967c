/*
 * Precomputes a decaying motion from a start value and per-component initial velocities. Each
 * component's resting target, the total duration and the end velocity are fixed once in init,
 * while valueFromNanos and velocityVectorFromNanos evaluate intermediate states on demand. The
 * type converter maps values to and from AnimationVector. valueHolder, built from the decay spec,
 * supplies target, velocity and value vectors that are created lazily with newVector and
 * overwritten on later use. Once play time counts as finished, the cached finalValue and
 * endVelocity are returned instead.
 */
package app.animation

import app.core.MixedHolder
import app.notification.PluginHolder
import app.reporting.ErrorReporter2
import app.sdk.bridge.BottomSheetCallbackHolder

class DecayAnimationImpl(
        flow: ErrorReporter2,
        val typeConverter: BottomSheetCallbackHolder,
        val initialValue: Any?,
        initialVector: AnimationVector
) : FlexScreenDefaults {
    val valueHolder: MixedHolder = MixedHolder(flow.decaySpec as PluginHolder, 6)
    @Suppress("UNCHECKED_CAST")
    val initialValueVector: AnimationVector =
            (typeConverter.toVector as (Any?) -> Any?).invoke(initialValue) as AnimationVector
    /**
     * Read as velocities by valueFromNanos and velocityVectorFromNanos, since it is built from
     * initialVector.
     */
    val targetVector: AnimationVector = LoadingState.copyOf(initialVector)
    val finalValue: Any?
    val durationNanos: Long
    val endVelocity: AnimationVector

    init {
        if (valueHolder.targetVector == null) {
            valueHolder.targetVector = initialValueVector.newVector()
        }
        val targetSize = (valueHolder.targetVector as AnimationVector).size()
        for (i in 0 until targetSize) {
            val targets = valueHolder.targetVector as AnimationVector
            val start = initialValueVector.get(i)
            val velocity = initialVector.get(i)
            val calculator = (valueHolder.decaySpec as PluginHolder).calculator as c0.I_2
            val deceleration = calculator.b(velocity)
            val rate = c0.J_2.a
            val scale = calculator.a * calculator.b
            // Each component moves by signum(velocity) times this distance from its start. For
            // example, start 100, velocity -500 and a distance of 40 give a resting value of 60.
            val distance = (Math.exp(rate / (rate - 1.0) * deceleration) * scale).toFloat()
            targets.set(Math.signum(velocity) * distance + start, i)
        }
        @Suppress("UNCHECKED_CAST")
        finalValue = (typeConverter.fromVector as (Any?) -> Any?).invoke(valueHolder.targetVector as AnimationVector)

        if (valueHolder.velocityVector == null) {
            valueHolder.velocityVector = initialValueVector.newVector()
        }
        val velocityCount = (valueHolder.velocityVector as AnimationVector).size()
        var duration = 0L
        for (i in 0 until velocityCount) {
            val velocity = initialVector.get(i)
            val calculator = (valueHolder.decaySpec as PluginHolder).calculator as c0.I_2
            // The longest component sets the duration. The exponential is scaled to milliseconds,
            // truncated by toLong and only then multiplied into nanos, so 0.2504 becomes 250 ms,
            // which is 250,000,000 ns.
            duration = Math.max(
                    duration,
                    (Math.exp(calculator.b(velocity) / (c0.J_2.a - 1.0)) * 1000.0).toLong() * 1000000L
            )
        }
        durationNanos = duration

        endVelocity = LoadingState.copyOf(valueHolder.velocityAt(durationNanos, initialValueVector, initialVector))
        val endCount = endVelocity.size()
        for (i in 0 until endCount) {
            val velocity = endVelocity.get(i)
            // Clamping to the range -0.0 to 0.0 turns every end-velocity component into a zero,
            // keeping only its sign.
            endVelocity.set(velocity.coerceIn(-0.0f, 0.0f), i)
        }
    }

    override fun isInfinite(): Boolean = false

    override fun totalDurationNanos(): Long = durationNanos

    override fun converter(): BottomSheetCallbackHolder = typeConverter

    override fun velocityVectorFromNanos(playTimeNanos: Long): AnimationVector {
        if (!isFinishedFromNanos(playTimeNanos)) {
            return valueHolder.velocityAt(playTimeNanos, initialValueVector, targetVector)
        }
        return endVelocity
    }

    override fun valueFromNanos(playTimeNanos: Long): Any? {
        if (!isFinishedFromNanos(playTimeNanos)) {
            @Suppress("UNCHECKED_CAST")
            val fromVector = typeConverter.fromVector as (Any?) -> Any?
            val holder = valueHolder
            if (holder.valueVector == null) {
                // The value vector lives in valueHolder and is overwritten on every call before it
                // is converted.
                holder.valueVector = initialValueVector.newVector()
            }
            val valueCount = (holder.valueVector as AnimationVector).size()
            for (i in 0 until valueCount) {
                val values = holder.valueVector as AnimationVector
                val start = initialValueVector.get(i)
                val velocity = targetVector.get(i)
                val spec = holder.decaySpec as PluginHolder
                // Integer division drops sub-millisecond time, so 2,999,999 ns gives 2 ms.
                val playTimeMillis = playTimeNanos / 1000000L
                val fling = (spec.calculator as c0.I_2).a(velocity)
                val flingDuration = fling.c
                // A non-positive duration counts as complete, giving fraction 1 and avoiding
                // division by zero. Otherwise 120 ms of a 480 ms motion gives 0.25.
                val fraction = if (flingDuration > 0L) playTimeMillis.toFloat() / flingDuration else 1.0f
                values.set(Math.signum(fling.a) * fling.b * c0.b_2.a(fraction).a + start, i)
            }
            return fromVector.invoke(holder.valueVector as AnimationVector)
        }
        return finalValue
    }

    override fun targetValue(): Any? = finalValue
}
