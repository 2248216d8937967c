/*
 * Thin wrapper that resolves a color resource to a color int through Context.getColor.
 */
@file:JvmName("ContextUtilsKt")

package flex.utils.android

import android.content.Context
import androidx.annotation.ColorRes

fun Context.getColorCompat(@ColorRes colorResourceId: Int): Int {
    return getColor(colorResourceId)
}
