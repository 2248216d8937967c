// Stand-in for DivKit's typeface provider (not the real library): the members the app overrides.
package com.yandex.div.core.font

import android.graphics.Typeface

interface DivTypefaceProvider {
    fun getRegular(): Typeface
    fun getMedium(): Typeface
    fun getLight(): Typeface
    fun getBold(): Typeface
}
