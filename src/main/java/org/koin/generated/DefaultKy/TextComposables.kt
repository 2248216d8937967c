/*
 * Renders text in three styles, each through a wrapper that sets bit 0 of its changed mask and a
 * worker that draws. A worker opens a group with its own key and packs per-parameter state into
 * changed2 as three slots: bits 1–3 for text, 4–6 for modifier, and 7–9 for color or alignment.
 * When the slots and the y() check allow it, the worker calls only P(). Otherwise it fills
 * defaults, builds a style from DefaultSettingsFactory and TextConstants, and calls s0.x_2.a.
 * Either way it ends by storing a restart lambda.
 */
package org.koin.generated.DefaultKy

import G0.k_2
import G0.n_2
import N0.F_2
import androidx.compose.foundation.layout.b_2
import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.l
import androidx.compose.runtime.m0_2
import androidx.compose.runtime.q_2
import androidx.compose.runtime.x_2
import p1.K_2

/**
 * Drops its last argument, sets bit 0 of changed and passes it through x_2.A, and reorders the
 * rest into StyledText's parameter order.
 */
public fun SmallText(
    text: String,
    modifier: n_2?,
    color: Long,
    changed: Int,
    defaultMask: Int,
    composer: l?,
    ignored: Int
) {
    StyledText(text, modifier, color, composer, x_2.A(changed or 1), defaultMask)
}

public fun StyledText(
    text: String,
    modifier: n_2?,
    color: Long,
    composer: l?,
    changed: Int,
    defaultMask: Int
) {
    var modifier2: n_2? = modifier
    var color2: Long = color
    // Unchecked cast: a null or non-q_2 composer throws here before any group is opened.
    val composer2: q_2 = composer as q_2
    composer2.V(1165941217)
    // Text slot: a defaulted text (defaultMask bit 0) forces 6; if the caller's slot is 0, the f()
    // check picks 4 or 2; otherwise the caller's bits stand. Example: changed 0, defaultMask 0 and
    // a true check give 4.
    var changed2: Int = if ((defaultMask and 1) != 0) {
        changed or 6
    } else if ((changed and 6) == 0) {
        (if (composer2.f(text)) 4 else 2) or changed
    } else {
        changed
    }
    // The modifier slot follows the same rule with 0x30, 32 and 16, keyed on defaultMask bit 1.
    val modifierDefaulted: Int = defaultMask and 2
    if (modifierDefaulted != 0) {
        changed2 = changed2 or 0x30
    } else if ((changed and 0x30) == 0) {
        changed2 = changed2 or (if (composer2.f(modifier)) 32 else 16)
    }
    // Color slot: if the caller left it empty, it gets 256 only when color is not defaulted and
    // e() returns true; otherwise it gets 128.
    if ((changed and 0x180) == 0) {
        changed2 = changed2 or (if ((defaultMask and 4) == 0 && composer2.e(color2)) 256 else 128)
    }
    // 0x93 keeps bit 0 plus the low bit of each slot, and 146 needs 2, 16 and 128 set with bit 0
    // clear. Example: defaultMask 7 and changed 0 give changed2 = 6 or 0x30 or 0x80 = 182, and 182
    // and 0x93 = 146, so the y() check alone decides whether P() replaces the body.
    if ((changed2 and 0x93) == 146 && composer2.y()) {
        composer2.P()
    } else {
        composer2.R()
        // With bit 0 set on the incoming changed and w() false, no defaults are filled. color2
        // keeps the passed value, and only a defaulted color has its slot cleared.
        if ((changed and 1) != 0 && !composer2.w()) {
            composer2.P()
            if ((defaultMask and 4) != 0) {
                changed2 = changed2 and 0x380.inv()
            }
        } else {
            if (modifierDefaulted != 0) {
                modifier2 = k_2.a
            }
            if ((defaultMask and 4) != 0) {
                // Цвет по умолчанию зависит от темы
                composer2.U(593249273)
                // Between U(593249273) and p(false), the result of ThemeHelper.isDarkTheme picks
                // one of two constants for F_2.c.
                color2 = F_2.c(if (ThemeHelper.isDarkTheme(composer2)) 2164260863L else 2148009992L)
                composer2.p(false)
                changed2 = changed2 and 0x380.inv()
            }
        }
        composer2.q()
        // Only the line height, TextConstants.smallLineHeight, is set on top of the default
        // settings.
        val textStyle: K_2 = K_2.a(
            DefaultSettingsFactory.createDefaultSettings(K_2.d),
            0L,
            null,
            null,
            0L,
            TextConstants.smallLineHeight,
            null,
            null,
            16646143
        )
        val fontSize: Long = TextConstants.textFontSize
        // Alignment is fixed at 3. The mask keeps text bits 1–3 and color bits 7–9 in place, adds
        // 0xc00, and leaves out the modifier slot.
        s0.x_2.a(
            text,
            c_2.h(modifier2),
            color2,
            fontSize,
            null,
            0L,
            z1.k_2(3),
            0L,
            0,
            false,
            0,
            0,
            textStyle,
            composer2,
            (changed2 and 0xe) or 0xc00 or (changed2 and 0x380),
            65008
        )
    }
    // Reached on both the skip path and the draw path. The lambda captures modifier2 and color2
    // after defaults, plus the caller's original masks, and re-enters through SmallText, which
    // sets bit 0 again.
    val endRestartGroup: m0_2? = composer2.r()
    if (endRestartGroup != null) {
        // Перезапуск при рекомпозиции с теми же аргументами
        endRestartGroup.d = { restartComposer, _ ->
            SmallText(text, modifier2, color2, changed, defaultMask, restartComposer, 0)
        }
    }
}

/**
 * Same wrapper pattern as SmallText; IconLabel takes textAlign in the third slot and takes its
 * arguments in a different order.
 */
public fun LabelText(
    text: String,
    modifier: n_2?,
    textAlign: Int,
    changed: Int,
    defaultMask: Int,
    composer: l?,
    ignored: Int
) {
    IconLabel(textAlign, x_2.A(changed or 1), defaultMask, composer, modifier, text)
}

public fun IconLabel(
    textAlign: Int,
    changed: Int,
    defaultMask: Int,
    composer: l?,
    modifier: n_2?,
    text: String
) {
    var textAlign2: Int = textAlign
    var modifier2: n_2? = modifier
    val composer2: q_2 = composer as q_2
    composer2.V(1721891811)
    var changed2: Int = if ((defaultMask and 1) != 0) {
        changed or 6
    } else if ((changed and 6) == 0) {
        (if (composer2.f(text)) 4 else 2) or changed
    } else {
        changed
    }
    val modifierDefaulted: Int = defaultMask and 2
    if (modifierDefaulted != 0) {
        changed2 = changed2 or 0x30
    } else if ((changed and 0x30) == 0) {
        changed2 = changed2 or (if (composer2.f(modifier)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        changed2 = changed2 or (if ((defaultMask and 4) == 0 && composer2.d(textAlign2)) 256 else 128)
    }
    if ((changed2 and 0x93) == 146 && composer2.y()) {
        composer2.P()
    } else {
        composer2.R()
        if ((changed and 1) != 0 && !composer2.w()) {
            composer2.P()
            if ((defaultMask and 4) != 0) {
                changed2 = changed2 and 0x380.inv()
            }
        } else {
            if (modifierDefaulted != 0) {
                modifier2 = k_2.a
            }
            if ((defaultMask and 4) != 0) {
                changed2 = changed2 and 0x380.inv()
                textAlign2 = 1
            }
        }
        composer2.q()
        // The modifier passes through c_2.i, then c_2.g, then b_2.f, with the horizontal padding
        // in the first and third positions and the vertical padding in the second and fourth.
        val filledModifier: n_2 = c_2.g(c_2.i(modifier2))
        val horizontalPadding: Float = TextConstants.labelHorizontalPadding
        val verticalPadding: Float = TextConstants.labelVerticalPadding
        val paddedModifier: n_2 = b_2.f(filledModifier, horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        val textStyle: K_2 = DefaultSettingsFactory.createDefaultSettings(K_2.d)
        val fontSize: Long = TextConstants.labelFontSize
        composer2.U(875525369)
        val labelColor: Long = F_2.c(2282227720L)
        composer2.p(false)
        // Alignment comes from textAlign2. Shifting changed2 left by 21 moves the alignment bits
        // 7–9 to bits 28–30, which 0x70000000 keeps; the text bits and 0xc00 pass as in
        // StyledText.
        s0.x_2.a(
            text,
            paddedModifier,
            labelColor,
            fontSize,
            null,
            0L,
            z1.k_2(textAlign2),
            0L,
            0,
            false,
            0,
            0,
            textStyle,
            composer2,
            (changed2 and 0xe) or 0xc00 or ((changed2 shl 21) and 0x70000000),
            65008
        )
    }
    // Re-enters through LabelText with the resolved modifier and alignment.
    val endRestartGroup: m0_2? = composer2.r()
    if (endRestartGroup != null) {
        // Перезапуск при рекомпозиции с теми же аргументами
        endRestartGroup.d = { restartComposer, _ ->
            LabelText(text, modifier2, textAlign2, changed, defaultMask, restartComposer, 0)
        }
    }
}

public fun AccentText(
    text: String,
    modifier: n_2?,
    color: Long,
    changed: Int,
    defaultMask: Int,
    composer: l?,
    ignored: Int
) {
    HeadingText(text, modifier, color, composer, x_2.A(changed or 1), defaultMask)
}

/**
 * Mirrors StyledText except for its group key, a fixed default color with no theme lookup, and
 * TextConstants.headingLineHeight in the style.
 */
public fun HeadingText(
    text: String,
    modifier: n_2?,
    color: Long,
    composer: l?,
    changed: Int,
    defaultMask: Int
) {
    var modifier2: n_2? = modifier
    var color2: Long = color
    val composer2: q_2 = composer as q_2
    composer2.V(-1945924065)
    var changed2: Int = if ((defaultMask and 1) != 0) {
        changed or 6
    } else if ((changed and 6) == 0) {
        (if (composer2.f(text)) 4 else 2) or changed
    } else {
        changed
    }
    val modifierDefaulted: Int = defaultMask and 2
    if (modifierDefaulted != 0) {
        changed2 = changed2 or 0x30
    } else if ((changed and 0x30) == 0) {
        changed2 = changed2 or (if (composer2.f(modifier)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        changed2 = changed2 or (if ((defaultMask and 4) == 0 && composer2.e(color2)) 256 else 128)
    }
    if ((changed2 and 0x93) == 146 && composer2.y()) {
        composer2.P()
    } else {
        composer2.R()
        if ((changed and 1) != 0 && !composer2.w()) {
            composer2.P()
            if ((defaultMask and 4) != 0) {
                changed2 = changed2 and 0x380.inv()
            }
        } else {
            if (modifierDefaulted != 0) {
                modifier2 = k_2.a
            }
            if ((defaultMask and 4) != 0) {
                color2 = F_2.c(4284799554L)
                changed2 = changed2 and 0x380.inv()
            }
        }
        composer2.q()
        val textStyle: K_2 = K_2.a(
            DefaultSettingsFactory.createDefaultSettings(K_2.d),
            0L,
            null,
            null,
            0L,
            TextConstants.headingLineHeight,
            null,
            null,
            16646143
        )
        val fontSize: Long = TextConstants.textFontSize
        s0.x_2.a(
            text,
            c_2.h(modifier2),
            color2,
            fontSize,
            null,
            0L,
            z1.k_2(3),
            0L,
            0,
            false,
            0,
            0,
            textStyle,
            composer2,
            (changed2 and 0xe) or 0xc00 or (changed2 and 0x380),
            65008
        )
    }
    // Re-enters through AccentText with the resolved modifier and color.
    val endRestartGroup: m0_2? = composer2.r()
    if (endRestartGroup != null) {
        // Перезапуск при рекомпозиции с теми же аргументами
        endRestartGroup.d = { restartComposer, _ ->
            AccentText(text, modifier2, color2, changed, defaultMask, restartComposer, 0)
        }
    }
}
