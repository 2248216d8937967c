// Stand-in for DivKit's parsing environment (not the real library): it carries the error logger.
package com.yandex.div.data

import com.yandex.div.json.ParsingErrorLogger

open class DivParsingEnvironment(val logger: ParsingErrorLogger)
