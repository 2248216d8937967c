// Stand-in for DivKit's entry point (not the real library): one instance per process, with its
// parsing histogram reporter.
package com.yandex.div.core

import android.content.Context
import com.yandex.div.histogram.DivParsingHistogramReporter

class DivKit private constructor() {
    val parsingHistogramReporter = DivParsingHistogramReporter()

    companion object {
        private val instance by lazy { DivKit() }

        @JvmStatic
        fun getInstance(context: Context): DivKit = instance
    }
}
