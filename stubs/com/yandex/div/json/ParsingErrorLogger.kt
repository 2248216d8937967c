// Stand-in for DivKit's parsing error logger (not the real library): members the app calls only.
package com.yandex.div.json

fun interface ParsingErrorLogger {
    fun logError(e: Exception)

    fun logTemplateError(e: Exception, templateId: String) = logError(e)

    companion object {
        @JvmField val LOG = ParsingErrorLogger { e -> System.err.println("DivKit parsing error: ${e.message}") }
        @JvmField val ASSERT = ParsingErrorLogger { e -> throw AssertionError(e.message, e) }
    }
}
