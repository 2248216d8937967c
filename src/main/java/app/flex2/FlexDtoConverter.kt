/*
 * Turns maps of Node values into plain values and pushes changed values to the adapter's state
 * manager. convertNode is the one conversion path that both toSerializable and updateState use,
 * and it hands loading states to a DtoNodeMapper that holds this converter. Both callers call
 * getOrThrow inside runCatching, so the first node that fails to convert fails the whole call.
 */
package app.flex2

import app.auth7.TokenProvider
import app.util.ValueConverter
import com.yandex.fintechsdk.adapters.flex.sdk.api.FlexAdapter

class FlexDtoConverter(
    private val authTokenProvider: TokenProvider,
    private val dtoNodeProcessor: DtoNodeProcessor,
    private val adapter: FlexAdapter?
) {

    private val nodeMapper = DtoNodeMapper(this)

    fun toSerializable(dtoMap: Map<String, Node>): Result<Map<String, Any?>> = runCatching {
        buildMap {
            dtoMap.forEach { key, node ->
                put(key, convertNode(node).getOrThrow())
            }
        }
    }

    fun convertNode(node: Node): Result<Any?> = runCatching {
        when (node) {
            is LoadingState -> nodeMapper.resolveNode(node)
            NullNode -> null
            is ValueNode -> ValueConverter.convert(node.value)
        }
    }

    fun updateState(dto: Map<String, Any?>, dtoMap: Map<String, Node>): Result<Unit> = runCatching {
        // Collects only the entries whose converted value differs from the current dto
        var updates: LinkedHashMap<String, Any?>? = null
        dtoMap.forEach { key, node ->
            val value = convertNode(node).getOrThrow()
            // A key missing from dto reads as null, so a node that converts to null for that key
            // counts as unchanged.
            if (dto[key] != value) {
                val map = updates ?: LinkedHashMap<String, Any?>().also { updates = it }
                map[key] = value
            }
        }
        // The map is only created on the first difference, so nothing is sent when every value
        // matches or when the adapter or its state manager is null.
        adapter?.stateManager?.let { manager ->
            updates?.let { manager.update(it, setOf(UpdateFlag.SEND_TO_BACKEND)) }
        }
        Unit
    }
}
