package org.koin.generated.DefaultKy

import G0.k_2
import G0.n_2
import N0.r_2
import androidx.compose.runtime.Composable
import m0.e_2
import s0.b_2

/**
 * Кнопка
 */
@Composable
fun Button(
    onClick: () -> Unit,
    modifier: n_2 = k_2.a,
    containerColor: Long = r_2.g,
    elevation: Float = ButtonDimens.defaultElevation,
    text: String,
    textColor: Long = r_2.h
) {
    // Only containerColor goes into colors. textColor is passed separately to the label.
    val colors = b_2.a(containerColor)
    s0.r_2.a(
        onClick,
        modifier,
        false,
        e_2.a(elevation),
        colors,
        null,
        null
    ) {
        TextButtonContent(text = text, textColor = textColor)
    }
}
