// Stand-in for DivKit's parsing environment (not the real library): it carries the error logger and
// the templates.
package com.yandex.div.data

import com.yandex.div.json.ParsingErrorLogger
import com.yandex.div2.DivTemplate

/** The error logger, and the templates the divs parsed in it may name as their type. */
open class DivParsingEnvironment(val logger: ParsingErrorLogger) {
    val templates: MutableMap<String, DivTemplate> = mutableMapOf()
}
