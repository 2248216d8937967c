/*
 * Decodes an already resolved action JSON tree into an Action, using a shared Json whose Evsanix
 * context is given a DivParsingEnvironment filled with the caller's templates. The Json is created
 * on first parse and reused. Each parse must register its environment before decoding. Decoding
 * failures come back as a failed Result instead of being thrown.
 */
package flex.actions.templated

import com.yandex.div.data.DivParsingEnvironment
import com.yandex.div.json.ParsingErrorLogger
import com.yandex.div2.DivTemplate

import flex.core.model.Action
import flex.extension.evsanix.EvsanixEnvironmentParserContext
import flex.parser.DocumentJsonProvider

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

import app.util.JsonContextHelper

class ActionResolvedTemplateParser(
    private val documentJsonProvider: DocumentJsonProvider
) {
    /**
     * The factory is called with an empty configuration block, and only on first access of value.
     */
    private val jsonLazy = lazy { documentJsonProvider.jsonParserFactory {}.json }

    fun parse(
        jsonTree: JsonElement,
        templates: Map<String, DivTemplate>,
    ): Result<Action> {
        // The Json is built once and shared; every call points its Evsanix setup at a fresh
        // environment holding this call's templates before decoding.
        val json = jsonLazy.value
            .also {
                val divEnvironment = DivParsingEnvironment(
                    ParsingErrorLogger.LOG
                ).apply {
                    this.templates.putAll(templates)
                }
                JsonContextHelper.scopeOf(it)
                    .registerInstances(
                        EvsanixEnvironmentParserContext(divEnvironment)
                    )
            }
        // Only decoding is wrapped; an exception while building or registering the environment
        // escapes the Result.
        return runCatching {
            json.decodeFromJsonElement<Action>(jsonTree)
        }
    }
}
