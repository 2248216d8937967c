package flex.extension.evsanix

import com.yandex.div.data.DivParsingEnvironment

/** A parsing environment given to the div data parsed with one Json. */
class EvsanixEnvironmentParserContext(val environment: DivParsingEnvironment?)
