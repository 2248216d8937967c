package org.koin.generated.DefaultKy

import N0.F_2
import N0.q_2
import androidx.compose.runtime.l

object ThemeColorResolver {

    @JvmStatic
    fun q_2.resolveColor(composer: l): Long {
        val composerImpl = composer as androidx.compose.runtime.q_2
        composerImpl.U(1597051033)
        val color = F_2.c(4279537451L)
        composerImpl.p(false)
        return color
    }
}
