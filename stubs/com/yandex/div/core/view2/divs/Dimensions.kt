// Stand-in for DivKit's dimension helpers (not the real library): the members the app calls only.
package com.yandex.div.core.view2.divs

import android.util.DisplayMetrics
import android.util.TypedValue

/** This many dp in pixels for [metrics]. */
fun Int.dpToPx(metrics: DisplayMetrics): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), metrics).toInt()
