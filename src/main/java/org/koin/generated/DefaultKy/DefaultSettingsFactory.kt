package org.koin.generated.DefaultKy

import O6.x0_2
import p1.J_2
import p1.K_2
import s1.u_2
import z1.f_2
import z1.i_2

/**
 * Builds a style from fixed values only: font size 11 and line height 14.
 */
fun createDefaultSettings(j: J_2): K_2 {
    val fontFamily = DefaultSingletonTwo.defaultSingletonTwo()
    val fontWeight = u_2.e
    val fontSize = x0_2.c(11)
    val lineHeight = x0_2.c(14)
    val platformStyle = p1.u_2()
    val lineHeightStyle = i_2(f_2.b, 17)
    return K_2(fontSize, fontWeight, fontFamily, lineHeight, platformStyle, lineHeightStyle, 15073241)
}
