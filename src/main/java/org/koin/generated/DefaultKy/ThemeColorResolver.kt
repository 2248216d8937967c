package org.koin.generated.DefaultKy

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Color.Companion as q_2
import androidx.compose.runtime.Composer as l

object ThemeColorResolver {

    @JvmStatic
    fun q_2.resolveColor(composer: l): Long {
        val composerImpl = composer
        composerImpl.startReplaceGroup(1597051033)
        val color = Color(4279537451L).value.toLong()
        composerImpl.endReplaceGroup()
        return color
    }
}
