/*
 * Draws the content of a restart button as fixed text, using the color given to the constructor
 * and the theme's primary and onPrimary colors.
 */
package org.koin.generated.DefaultKy

import kotlin.jvm.functions.Function3

import androidx.compose.foundation.layout.b_2
import androidx.compose.runtime.Composer

import G0.k_2

import j0.H_2

class RestartButtonContent(val color: Long) : Function3<H_2, Composer, Int, Unit> {
    override fun invoke(scope: H_2, composer: Composer, changed: Int) {
        // Skips redrawing when the changed flags show nothing new and the composer allows
        // skipping.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            ButtonKt.Text(
                "Начать с начала",
                b_2.d(
                    k_2.a,
                    ThemeColors2.primary,
                    ThemeColors2.onPrimary
                ),
                color,
                composer,
                54,
                0
            )
        }
    }
}
