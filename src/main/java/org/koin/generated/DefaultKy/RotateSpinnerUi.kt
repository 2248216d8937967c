/*
 * Draws a rotating spinner arc in Jetpack Compose. showSpinnerWithLabel resolves its defaults,
 * builds an animation state running between 0f and 360f, and hands that value through
 * applyAlphaLayer into a layer block on a modifier sized to SpinnerDefaults.size before calling
 * showSpinnerArc. showSpinnerArc resolves its own defaults and builds a draw lambda that calls
 * drawSpinnerArc, which centers a square arc in the canvas and strokes it with a two-entry color
 * list. Both composables pack per-parameter bits into changedFlags, skip their body when those
 * bits show nothing changed, and store a lambda on the restart scope that re-enters through
 * recomposeSpinnerWithLabel or recomposeSpinnerArc.
 */
package org.koin.generated.DefaultKy

import G0.k_2
import G0.n_2

import L6.b_2

import N0.F_2
import N0.G_2
import N0.M_2
import N0.o_2
import N0.r_2

import O6.x7_2
import O6.y6_2

import P0.g_2

import P6.t4_2

import android.content.res.Resources

import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.T0_2
import androidx.compose.runtime.U_2
import androidx.compose.runtime.l
import androidx.compose.runtime.m0_2
import androidx.compose.runtime.q_2
import androidx.compose.runtime.x_2

import com.yandex.fintechsdk.adapters.flex.sdk.impl.network.mapi.a_2

import app.animation.A_2
import app.animation.B_2
import app.animation.E_2
import app.animation.L_2
import app.animation.d_2
import app.animation.u_2
import app.animation.v_2

import sid.sdk.core.R

/**
 * Called from the restart lambda in showSpinnerArc with already resolved arguments; it forwards
 * them with bit 0 of changed set through x_2.A(changed or 1) and with the original defaults.
 */
fun recomposeSpinnerArc(
    modifier: n_2?,
    color: Long,
    strokeWidth: Float,
    startAngle: Float,
    sweepAngle: Float,
    changed: Int,
    defaults: Int,
    composer: l,
    recomposeChanged: Int,
) {
    showSpinnerArc(modifier, color, strokeWidth, startAngle, sweepAngle, composer, x_2.A(changed or 1), defaults)
}

/**
 * The counterpart for showSpinnerWithLabel: it sets bit 0 of changed in the same way and keeps
 * defaults unchanged.
 */
fun recomposeSpinnerWithLabel(
    modifier: n_2?,
    color: Long,
    label: String?,
    durationMilliseconds: Int,
    animationSpec: u_2?,
    animationRepeatMode: L_2?,
    changed: Int,
    defaults: Int,
    composer: l,
    recomposeChanged: Int,
) {
    showSpinnerWithLabel(
        modifier,
        color,
        label,
        durationMilliseconds,
        animationSpec,
        animationRepeatMode,
        composer,
        x_2.A(changed or 1),
        defaults
    )
}

/**
 * Анимированная дуга спиннера, которая вращается с заданной скоростью.
 *
 * @param modifier Модификатор, который будет применен к компоненту.
 * @param color Цвет дуги спиннера.
 * @param label Текст описания спиннера.
 * @param durationMilliseconds Длительность одного поворота спиннера в миллисекундах.
 * @param animationSpec Кривая анимации одного поворота.
 * @param animationRepeatMode Режим повтора анимации, по умолчанию при достижении конца анимация начинается с 0.
 */
fun showSpinnerWithLabel(
    modifier: n_2?,
    color: Long,
    label: String?,
    durationMilliseconds: Int,
    animationSpec: u_2?,
    animationRepeatMode: L_2?,
    composer: l,
    changed: Int,
    defaults: Int,
) {
    // changedFlags holds one bit group per parameter, tested with the masks 0x6 (modifier), 0x30
    // (color), 0xc00 (duration), 0x6000 (animationSpec) and 0x30000 (repeat mode). A group already
    // set in changed is kept. Otherwise the composerImpl check picks the higher value (4, 32,
    // 2048, 16384, 131072) when it returns true and the lower one (2, 16, 1024, 8192, 65536) when
    // it returns false.
    var changedFlags = changed
    var currentModifier = modifier
    var currentColor = color
    var currentDuration = durationMilliseconds
    var currentAnimationSpec = animationSpec
    val composerImpl = composer as q_2
    composerImpl.V(-1671631970)
    // defaults has one bit per parameter: 1 modifier, 2 color, 4 label, 8 duration, 0x10
    // animationSpec, 0x20 repeat mode. A set bit selects the default assigned further down.
    val modifierDefault = defaults and 1
    if (modifierDefault != 0) {
        changedFlags = changed or 6
    } else if ((changed and 6) == 0) {
        changedFlags = (if (composerImpl.f(modifier)) 4 else 2) or changed
    }
    if ((changed and 0x30) == 0) {
        // A defaulted color skips the e check and always takes 16.
        changedFlags = changedFlags or (if ((defaults and 2) == 0 && composerImpl.e(color)) 32 else 16)
    }
    if ((changed and 0xc00) == 0) {
        changedFlags =
            changedFlags or (if ((defaults and 8) == 0 && composerImpl.d(durationMilliseconds)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        changedFlags =
            changedFlags or (if ((defaults and 0x10) == 0 && composerImpl.f(animationSpec)) 16384 else 8192)
    }
    val repeatModeDefault = defaults and 0x20
    if (repeatModeDefault == 0) {
        if ((0x30000 and changed) == 0) {
            // A null repeat mode is checked as ordinal -1.
            changedFlags =
                changedFlags or (if (composerImpl.d(animationRepeatMode?.ordinal ?: -1)) 131072 else 65536)
        }
    } else {
        // A defaulted repeat mode gets 196608 (0x30000), which contains the 65536 bit that the
        // skip test expects.
        changedFlags = changedFlags or 196608
    }
    val currentLabel: String?
    val currentRepeatMode: L_2?
    // Пропуск, если параметры не изменились
    if ((changedFlags and 0x12413) == 74770 && composerImpl.y()) {
        // Skipping needs (changedFlags and 0x12413) == 74770, which is 0x12412: bit 0 clear and
        // every tested group at its lower value. For example 2 | 16 | 1024 | 8192 | 65536 = 74770.
        // The label group is not in the mask.
        composerImpl.P()
        currentLabel = label
        currentRepeatMode = animationRepeatMode
    } else {
        composerImpl.R()
        // When bit 0 of changed is set, as the recompose functions set it, and composerImpl.w() is
        // false, the passed values are kept. The restart lambda already resolved them, so only the
        // groups of defaulted parameters are cleared.
        if ((changed and 1) != 0 && !composerImpl.w()) {
            composerImpl.P()
            if ((defaults and 2) != 0) {
                changedFlags = changedFlags and 0x70.inv()
            }
            if ((defaults and 4) != 0) {
                changedFlags = changedFlags and 0x380.inv()
            }
            if ((defaults and 8) != 0) {
                changedFlags = changedFlags and 0x1c00.inv()
            }
            if ((defaults and 0x10) != 0) {
                changedFlags = changedFlags and 0xe000.inv()
            }
            currentLabel = label
            currentRepeatMode = animationRepeatMode
        } else {
            // On this path each parameter flagged in defaults receives its default value, and its
            // flag group is cleared.
            if (modifierDefault != 0) {
                currentModifier = k_2.a
            }
            if ((defaults and 2) != 0) {
                currentColor = F_2.c(4284799554L)
                changedFlags = changedFlags and 0x70.inv()
            }
            if ((defaults and 4) != 0) {
                // The default label is a string resource read from the Resources object returned
                // by composerImpl.j(g1.L_2.c).
                currentLabel = (composerImpl.j(g1.L_2.c) as Resources)
                    .getString(R.string.sid_rotate_spinner_default_description)
                changedFlags = changedFlags and 0x380.inv()
            } else {
                currentLabel = label
            }
            if ((defaults and 8) != 0) {
                changedFlags = changedFlags and 0x1c00.inv()
                // The default duration is 1000 ms, which is one rotation according to the
                // parameter docs.
                currentDuration = 1000
            }
            if ((defaults and 0x10) != 0) {
                currentAnimationSpec = v_2.b
                changedFlags = changedFlags and 0xe000.inv()
            }
            currentRepeatMode = if (repeatModeDefault != 0) L_2.Restart else animationRepeatMode
        }
        composerImpl.q()
        // Each slot object is created and passed to composerImpl.d0 only when composerImpl.J()
        // returns the empty marker; otherwise the object J() returned is used.
        var transitionSlot = composerImpl.J()
        val empty: U_2 = androidx.compose.runtime.k_2.a
        if (transitionSlot === empty) {
            transitionSlot = E_2()
            composerImpl.d0(transitionSlot)
        }
        val infiniteTransition = transitionSlot as E_2
        infiniteTransition.a(composerImpl, 0)
        // With every default applied, this combines 1000, v_2.b and L_2.Restart.
        val repeatableSpec = A_2(d_2.h(currentDuration, currentAnimationSpec), currentRepeatMode)
        (composerImpl.j(g1.L_2.c) as Resources).getString(R.string.sid_rotate_spinner_label_animation)
        val initialValue: Any = 0.0f
        val targetValue: Any = 360.0f
        // This object is built only when the slot is empty, so a later spec change does not
        // rebuild it; the update slot below carries the new repeatableSpec instead.
        var stateSlot = composerImpl.J()
        if (stateSlot === empty) {
            stateSlot = B_2(infiniteTransition, initialValue, targetValue, repeatableSpec)
            composerImpl.d0(stateSlot)
        }
        val animationState = stateSlot as B_2
        val specChanged = composerImpl.h(repeatableSpec)
        var updateSlot = composerImpl.J()
        // The a_2 object is rebuilt when composerImpl.h(repeatableSpec) is true or the slot is
        // empty. It pairs animationState with the current spec and is handed to x_2.g.
        if (specChanged || updateSlot === empty) {
            updateSlot = a_2(initialValue, animationState, targetValue, repeatableSpec, 1)
            composerImpl.d0(updateSlot)
        }
        x_2.g(updateSlot as Kn.a_2, composerImpl)
        val transitionChanged = composerImpl.h(infiniteTransition)
        var disposeSlot = composerImpl.J()
        // This slot is rebuilt when composerImpl.h(infiniteTransition) is true or the slot is
        // empty, then passed to x_2.c together with animationState.
        if (transitionChanged || disposeSlot === empty) {
            disposeSlot = Dj.a_2(8, infiniteTransition, animationState)
            composerImpl.d0(disposeSlot)
        }
        x_2.c(animationState, disposeSlot as Kn.k_2, composerImpl)
        val sizedModifier = c_2.d(currentModifier, SpinnerDefaults.size)
        composerImpl.U(5004770)
        val stateChanged = composerImpl.f(animationState)
        var layerSlot = composerImpl.J()
        // The layer lambda forwards the animated value to applyAlphaLayer. It is recreated only
        // when composerImpl.f(animationState) is true or the slot is empty.
        if (stateChanged || layerSlot === empty) {
            layerSlot = Kn.k_2 { given0 -> animationState.applyAlphaLayer(given0 as N0.x_2) }
            composerImpl.d0(layerSlot)
        }
        val layerBlock = layerSlot as Kn.k_2
        composerImpl.p(false)
        // The angles are passed as 0f, but defaults 24 (8 | 0x10) makes showSpinnerArc replace
        // them with 8f and 310f. changed passes on this call's color group and marks the stroke
        // group with 0x180.
        showSpinnerArc(
            androidx.compose.ui.graphics.a_2.a(sizedModifier, layerBlock),
            currentColor,
            SpinnerDefaults.strokeWidth,
            0.0f,
            0.0f,
            composerImpl,
            (changedFlags and 0x70) or 0x180,
            24
        )
    }
    // When composerImpl.r() returns a scope, a lambda stored on it calls
    // recomposeSpinnerWithLabel. That lambda captures the resolved values together with the
    // original changed and defaults.
    val restartScope: m0_2? = composerImpl.r()
    if (restartScope != null) {
        val modifierArg = currentModifier
        val colorArg = currentColor
        val labelArg = currentLabel
        val durationArg = currentDuration
        val animationSpecArg = currentAnimationSpec
        val repeatModeArg = currentRepeatMode
        restartScope.d = { given0, given1 ->
            recomposeSpinnerWithLabel(
                modifierArg,
                colorArg,
                labelArg,
                durationArg,
                animationSpecArg,
                repeatModeArg,
                changed,
                defaults,
                given0 as l,
                given1 as Int
            )
        }
    }
}

/**
 * Дуга спиннера.
 *
 * @param modifier Модификатор, который будет применен к компоненту.
 * @param color Цвет дуги спиннера.
 * @param strokeWidth Ширина дуги спиннера.
 * @param startAngle Угол начала дуги спиннера.
 * @param sweepAngle Угол дуги спиннера.
 */
fun showSpinnerArc(
    modifier: n_2?,
    color: Long,
    strokeWidth: Float,
    startAngle: Float,
    sweepAngle: Float,
    composer: l,
    changed: Int,
    defaults: Int,
) {
    // The groups here are modifier 0x6, color 0x30, strokeWidth 0x180, startAngle 0xc00 and
    // sweepAngle 0x6000. The defaults bits are 1, 2, 4, 8 and 0x10 in the same order. A defaulted
    // stroke width or angle gets both bits of its group.
    var changedFlags = changed
    var currentModifier = modifier
    var currentColor = color
    var currentStrokeWidth = strokeWidth
    var currentStartAngle = startAngle
    var currentSweepAngle = sweepAngle
    val composerImpl = composer as q_2
    composerImpl.V(-1072994822)
    val modifierDefault = defaults and 1
    if (modifierDefault != 0) {
        changedFlags = changed or 6
    } else if ((changed and 6) == 0) {
        changedFlags = (if (composerImpl.f(modifier)) 4 else 2) or changed
    }
    if ((changed and 0x30) == 0) {
        changedFlags = changedFlags or (if ((defaults and 2) == 0 && composerImpl.e(color)) 32 else 16)
    }
    val strokeWidthDefault = defaults and 4
    if (strokeWidthDefault != 0) {
        changedFlags = changedFlags or 0x180
    } else if ((changed and 0x180) == 0) {
        changedFlags = changedFlags or (if (composerImpl.c(strokeWidth)) 256 else 128)
    }
    val startAngleDefault = defaults and 8
    if (startAngleDefault != 0) {
        changedFlags = changedFlags or 0xc00
    } else if ((changed and 0xc00) == 0) {
        changedFlags = changedFlags or (if (composerImpl.c(startAngle)) 2048 else 1024)
    }
    val sweepAngleDefault = defaults and 0x10
    if (sweepAngleDefault != 0) {
        changedFlags = changedFlags or 0x6000
    } else if ((changed and 0x6000) == 0) {
        changedFlags = changedFlags or (if (composerImpl.c(sweepAngle)) 16384 else 8192)
    }
    // Пропуск, если параметры не изменились
    if ((changedFlags and 0x2493) == 9362 && composerImpl.y()) {
        // Skipping needs (changedFlags and 0x2493) == 9362, which is 0x2492: bit 0 clear and bits
        // 1, 4, 7, 10 and 13 set, for example 2 | 16 | 128 | 1024 | 8192. Groups set to 0x180,
        // 0xc00 and 0x6000 contain these bits, so defaulted values do not block skipping.
        composerImpl.P()
    } else {
        composerImpl.R()
        // On the restart path only the color group is cleared, because the other defaulted values
        // arrive already resolved.
        if ((changed and 1) != 0 && !composerImpl.w()) {
            composerImpl.P()
            if ((defaults and 2) != 0) {
                changedFlags = changedFlags and 0x70.inv()
            }
        } else {
            if (modifierDefault != 0) {
                currentModifier = k_2.a
            }
            if ((defaults and 2) != 0) {
                currentColor = F_2.c(4284799554L)
                changedFlags = changedFlags and 0x70.inv()
            }
            if (strokeWidthDefault != 0) {
                currentStrokeWidth = SpinnerDefaults.strokeWidth
            }
            if (startAngleDefault != 0) {
                // The default arc starts at 8f and sweeps 310f, which leaves a gap in the ring.
                currentStartAngle = 8.0f
            }
            if (sweepAngleDefault != 0) {
                currentSweepAngle = 310.0f
            }
        }
        composerImpl.q()
        // The list pairs the fixed color r_2.g with currentColor and is passed to M_2 in
        // drawSpinnerArc.
        val colors = x7_2.h(r_2(r_2.g), r_2(currentColor))
        composerImpl.U(-1224400529)
        // The draw lambda is rebuilt when any angle or stroke group holds its higher value (256,
        // 2048 or 16384), when f(colors) is true, or when the slot is empty. The lambda captures
        // the current stroke width and angles.
        val drawChanged = ((changedFlags and 0x380) == 256) or
            composerImpl.f(colors) or
            ((changedFlags and 0x1c00) == 2048) or
            ((0xe000 and changedFlags) == 16384)
        var drawSlot = composerImpl.J()
        if (drawChanged || drawSlot === androidx.compose.runtime.k_2.a) {
            val strokeWidthArg = currentStrokeWidth
            val startAngleArg = currentStartAngle
            val sweepAngleArg = currentSweepAngle
            drawSlot = Kn.k_2 { given0 ->
                drawSpinnerArc(strokeWidthArg, colors, startAngleArg, sweepAngleArg, given0 as P0.d_2)
            }
            composerImpl.d0(drawSlot)
        }
        val onDraw = drawSlot as Kn.k_2
        composerImpl.p(false)
        // Only the modifier group (0xe) of changedFlags is forwarded along with the draw lambda.
        t4_2.a(currentModifier, onDraw, composerImpl, changedFlags and 0xe)
    }
    val restartScope: m0_2? = composerImpl.r()
    if (restartScope != null) {
        val modifierArg = currentModifier
        val colorArg = currentColor
        val strokeWidthArg = currentStrokeWidth
        val startAngleArg = currentStartAngle
        val sweepAngleArg = currentSweepAngle
        // The captured arguments are the resolved values, so recomposeSpinnerArc re-enters with
        // them plus the original defaults.
        restartScope.d = { given0, given1 ->
            recomposeSpinnerArc(
                modifierArg,
                colorArg,
                strokeWidthArg,
                startAngleArg,
                sweepAngleArg,
                changed,
                defaults,
                given0 as l,
                given1 as Int
            )
        }
    }
}

/**
 * Converts strokeWidth with canvasScope.I and fits a square arc inside the canvas size. It then
 * draws the arc from startAngle over sweepAngle between matching transform calls on the draw
 * context.
 */
fun drawSpinnerArc(
    strokeWidth: Float,
    colors: List<*>,
    startAngle: Float,
    sweepAngle: Float,
    canvasScope: P0.d_2,
) {
    val strokeWidthPx = canvasScope.I(strokeWidth)
    val stroke = g_2(strokeWidthPx, 0.0f, 1, 1, 18)
    // Сторона квадрата дуги с учётом толщины линии
    val arcSize = M0.d_2.c(canvasScope.K()) - strokeWidthPx
    val topLeft = y6_2.a(
        (M0.d_2.d(canvasScope.K()) - arcSize) / 2.0f,
        (M0.d_2.b(canvasScope.K()) - arcSize) / 2.0f
    )
    val pivot = canvasScope.Q()
    val drawContext: b_2 = canvasScope.J()
    val previousSize = drawContext.N()
    drawContext.F().h()
    try {
        val transform: o_2 = ((drawContext.b as n8.c_2).b as b_2).F()
        // The pivot Long holds the float bits of X in its high 32 bits and of Y in its low 32
        // bits.
        val pivotXBits = (pivot shr 32).toInt()
        val pivotYBits = (pivot and 0xffffffffL).toInt()
        // The calls are bracketed by n with the pivot and n with its negation, so whatever o()
        // applies takes place about the pivot.
        transform.n(Float.fromBits(pivotXBits), Float.fromBits(pivotYBits))
        transform.o()
        transform.n(-Float.fromBits(pivotXBits), -Float.fromBits(pivotYBits))
        val center = canvasScope.Q()
        // The size argument puts arcSize's float bits in both halves of a Long, which gives a
        // square of side arcSize.
        canvasScope.j(
            M_2(colors, center),
            startAngle,
            sweepAngle,
            topLeft,
            (arcSize.toRawBits().toLong() shl 32) or (arcSize.toRawBits().toLong() and 0xffffffffL),
            stroke
        )
    } finally {
        // The finally block runs p() and restores previousSize even if drawing throws, so the draw
        // context returns to its earlier state.
        drawContext.F().p()
        drawContext.e0(previousSize)
    }
}

/**
 * Hands the current animated number, which runs between 0f and 360f when called from
 * showSpinnerWithLabel, to e on the layer cast to G_2.
 */
fun T0_2.applyAlphaLayer(graphicsLayer: N0.x_2) {
    // value is cast to Number, so a non-numeric state throws ClassCastException.
    val floatValue = (value as Number).toFloat()
    (graphicsLayer as G_2).e(floatValue)
}
