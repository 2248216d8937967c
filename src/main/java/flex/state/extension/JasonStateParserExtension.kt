/*
 * Document parser extension that adds Jason state, script and scenario support to the kotlinx
 * serialization module builder used for parsing documents.
 */
package flex.state.extension

import flex.parser.document.DocumentParserExtension
import jason.statham.script.kotlinx.supportJasonScenario
import jason.statham.script.kotlinx.supportJasonScript
import jason.statham.state.kotlinx.supportJasonState
import kotlinx.serialization.modules.SerializersModuleBuilder

class JasonStateParserExtension : DocumentParserExtension {

    override fun extendDocumentParser(registry: SerializersModuleBuilder) {
        registry.supportJasonState()
        registry.supportJasonScript()
        registry.supportJasonScenario()
    }

}
