/*
 * Returns a fixed color's packed value as a Long, computed inside its own composer replace group
 * and exposed as an extension on Color.Companion.
 */
package org.koin.generated.DefaultKy

import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.Composer

object ThemeColorResolver {

    @JvmStatic
    fun Color.Companion.resolveColor(composer: Composer): Long {
        val composerImpl = composer
        composerImpl.startReplaceGroup(1597051033)
        // Color.value is the packed ULong; toLong keeps the same bits.
        val color = Color(4279537451L).value.toLong()
        composerImpl.endReplaceGroup()
        return color
    }
}
