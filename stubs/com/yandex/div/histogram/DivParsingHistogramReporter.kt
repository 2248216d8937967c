// Stand-in for DivKit's parsing histogram reporter (not the real library): it runs the parsing it
// is given and reports nothing.
package com.yandex.div.histogram

import org.json.JSONObject

class DivParsingHistogramReporter {
    fun <T> measureDataParsing(json: JSONObject, componentName: String?, parse: () -> T): T = parse()
}
