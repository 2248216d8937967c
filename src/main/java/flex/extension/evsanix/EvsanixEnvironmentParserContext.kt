package flex.extension.evsanix

import app.evsanix.scope.ScopedInstance
import com.yandex.div.data.DivParsingEnvironment

/** A parsing environment given to the div data parsed with one Json. */
class EvsanixEnvironmentParserContext(val environment: DivParsingEnvironment?) : ScopedInstance()
