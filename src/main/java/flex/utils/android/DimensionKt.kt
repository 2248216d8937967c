/*
 * Extension shortcuts that wrap numbers as dp, px or sp Dimension values, or convert directly
 * between dp and pixels using the display density. The Int and View overloads delegate to the
 * Float-with-Context versions.
 */
@file:JvmName("DimensionKt")

package flex.utils.android

import android.content.Context
import android.view.View
import kotlin.math.roundToInt

fun Int.dp(): Dimension = toFloat().dp()

fun Int.dpToPx(context: Context) = toFloat().dpToPx(context)

fun Int.dpToPx(view: View) = toFloat().dpToPx(view.context)

fun Float.dp(): Dimension = Dimension(this, DimensionUnit.DP)

/**
 * Rounds to the nearest int: at density 1.5, 10 dp gives 15 px and 1 dp gives 1.5, which rounds to
 * 2.
 */
fun Float.dpToPx(context: Context) =
        (this * context.resources.displayMetrics.density).roundToInt()

fun Float.dpToPx(view: View) = dpToPx(view.context)

fun Int.px(): Dimension = toFloat().px()

fun Int.pxToDp(context: Context) = toFloat().pxToDp(context)

fun Int.pxToDp(view: View) = toFloat().pxToDp(view.context)

fun Float.px(): Dimension = Dimension(this, DimensionUnit.PX)

fun Float.pxToDp(context: Context) =
        (this / context.resources.displayMetrics.density).roundToInt()

fun Float.pxToDp(view: View) = pxToDp(view.context)

fun Int.sp(): Dimension = toFloat().sp()

fun Float.sp(): Dimension = Dimension(this, DimensionUnit.SP)
