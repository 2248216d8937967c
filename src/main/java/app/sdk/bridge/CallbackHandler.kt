/*
 * Wraps one target object and implements many callback and factory interfaces. Each method casts
 * target to the one type it expects and delegates to it. The secondary constructors choose that
 * target: preferences that are cleared after a restore, an XML parser factory, a header builder
 * pre-filled for a request, a g_2 built from an EditText, or a flow-producing block. A method
 * called on an instance whose target has another type fails with ClassCastException, so callers
 * must pair each constructor with the methods it serves. Beyond delegation, the code builds
 * multi-valued header lists, converts value nodes into plain values, formats percentages, reports
 * failed expression resolution, and keeps text-editing state and on-screen bounds for an input
 * adapter.
 */
package app.sdk.bridge

import analytics.Analytics
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Rect
import android.net.Uri
import android.util.Log
import android.widget.EditText
import androidx.appcompat.widget.o1_2
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import app.sdk.bridge.ResultCallback
import clients.ServiceClient
import collectors.SafeCollector
import com.google.android.gms.common.ConnectionResult
import com.huawei.hms.support.api.PendingResultImpl
import common.JsonValues
import common.ValuePair
import components.ComponentSpec
import datasource.DataSourceStream
import errors.MissingStateException
import evaluation.EvaluationContext
import events.AnalyticsEvent
import factory.ComponentFactory
import flow.Flow
import flow.FlowCollector
import flow.StateFlow
import flow.StateFlowHolder
import geometry.BoundsAccumulator
import gestures.detectPointerGestures
import handlers.EventHandler
import io.flutter.plugin.editing.f_2
import io.flutter.plugin.editing.g_2
import io.flutter.plugin.editing.j_2
import io.flutter.plugin.editing.k_2
import java.io.File
import java.io.IOException
import java.util.ArrayDeque
import java.util.UUID
import kotlin.coroutines.coroutineContext
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import labels.PercentLabel
import layout.ItemProvider
import layout.LayoutItem
import listeners.ConnectionFailedListener
import loader.ManifestParser
import loading.Loader
import loading.LoaderSource
import manifest.Manifest
import manifest.ManifestReader
import multimap.BuilderMap
import multimap.CollectionBuilder
import multimap.EntryChecks
import multimap.ListBuilder
import nodes.AuthTokenNode
import nodes.ListNode
import nodes.MapNode
import nodes.NullNode
import nodes.PrimitiveNode
import nodes.RandomIdNode
import nodes.ReferenceNode
import nodes.StatePathNode
import nodes.TokenNode
import nodes.ValueNode
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import parsing.ParsingException
import pointer.GestureLoop
import pointer.GestureNode
import products.ProductRequest
import queries.ValueRequest
import registry.ComponentRegistry
import rtsp.HeaderMultimapBuilder
import rtsp.HeaderNames
import security.SigningKeys
import services.ServiceHub
import settings.LoaderSettings
import state.StatePair
import targets.InputTarget
import tasks.SuccessListener
import textinput.InputConfiguration
import textinput.TextEditState
import timing.IntervalTracker

class CallbackHandler(@JvmField val target: Any) : ConnectionResultCallbacks, o1_2, ManifestParser, ComponentFactory, ItemProvider, ResultCallback, PointerInputEventHandler, Flow<Any?>, SuccessListener, EventHandler {
    companion object {
        @JvmStatic
        fun wrapKeyValue(key: String, value: String): String {
            // Joins the parts with fixed markers and no escaping, so wrapKeyValue("a", "b") gives
            // "a|T|b|*", and any | inside key or value passes through unchanged.
            return "$key|T|$value|*"
        }
    }

    // Clears the stored state when the app was restored from a backup
    constructor(context: Context) : this(
        context.getSharedPreferences(
            "com.google.android.gms.appid", 0
        ) as Any
    ) {
        // Android backup does not restore noBackupFilesDir. A missing marker file next to
        // non-empty preferences therefore means the preferences came back without it.
        val file = File(context.noBackupFilesDir, "com.google.android.gms.appid-no-backup")
        if (!file.exists()) {
            try {
                // createNewFile returns true only for the call that actually creates the marker.
                // The check and clear run at most once while the marker exists. On a fresh install
                // the preferences are empty, so only the marker is written.
                if (file.createNewFile()) {
                    val empty = synchronized(this) {
                        (target as SharedPreferences).all.isEmpty()
                    }
                    if (!empty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state")
                        synchronized(this) {
                            (target as SharedPreferences).edit().clear().commit()
                        }
                    }
                }
            } catch (e: IOException) {
                // Level 3 is Log.DEBUG. A failure to create the marker is only logged, and the
                // preferences are kept.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: ${e.message}")
                }
            }
        }
    }

    constructor(registry: ComponentRegistry) : this(registry as Any)

    constructor(analytics: Analytics) : this(analytics as Any)

    // Selects the wrapped object by kind
    constructor(kind: Int) : this(
        when (kind) {
            // Kind 7 gives the parser factory that parse needs, 12 an empty ArrayDeque, 16 an
            // IntervalTracker, and 18 the default signing key. Any other value, including the 2
            // passed by the header constructor, gives a HeaderMultimapBuilder.
            7 -> try {
                XmlPullParserFactory.newInstance()
            } catch (e: XmlPullParserException) {
                // The checked parser exception is rethrown unchecked, so this constructor never
                // returns without a factory.
                throw RuntimeException("Couldn't create XmlPullParserFactory instance", e)
            }
            12 -> ArrayDeque<Any>()
            16 -> IntervalTracker(500L)
            18 -> SigningKeys.defaultKey
            else -> HeaderMultimapBuilder(25, 0.toByte())
        }
    )

    /**
     * this(2) must run first so that target is already a HeaderMultimapBuilder when addValue casts
     * it.
     */
    constructor(userAgent: String, sessionId: String?, cSeq: Int) : this(2) {
        addValue("User-Agent", userAgent)
        addValue("CSeq", cSeq.toString())
        // With a null sessionId no Session header is added at all, rather than one with an empty
        // value.
        if (sessionId != null) {
            addValue("Session", sessionId)
        }
    }

    constructor(text: EditText) : this(g_2(text) as Any)

    constructor(block: suspend FlowCollector<Any?>.() -> Unit) : this(block as Any)

    override fun onConnectionResult(connectionResult: ConnectionResult) {
        // When b is zero, the client's e is called with null and w, and no listener is touched.
        // Otherwise the failure goes to the delegate of o, but only if o is set.
        val success = connectionResult.b == 0
        val client = target as ServiceClient
        if (success) {
            client.e(null, client.w)
            return
        }
        val listener = client.o
        if (listener != null) {
            (listener.delegate as ConnectionFailedListener).onConnectionFailed(connectionResult)
        }
    }

    fun addValue(key: String, value: String) {
        // The key is trimmed before normalizing, so " CSeq " and "CSeq" land under the same entry.
        val normalized = HeaderNames.normalize(key.trim())
        val finalValue = value.trim()
        val builder = target as HeaderMultimapBuilder
        EntryChecks.checkEntryNotNull(normalized, finalValue)
        // The name-to-values map is created lazily
        var builderMap = builder.builderMap as BuilderMap?
        if (builderMap == null) {
            builderMap = BuilderMap.create()
            builder.builderMap = builderMap
        }
        // A repeated name appends to its existing list in call order instead of replacing earlier
        // values.
        var values = builderMap.get(normalized) as CollectionBuilder?
        if (values == null) {
            // Each new name gets a ListBuilder sized for four values. This is only an expected
            // size, and more values can still be added.
            EntryChecks.checkNonnegative(4, "expectedSize")
            values = ListBuilder(4)
            var map = builder.builderMap as BuilderMap?
            if (map == null) {
                map = BuilderMap.create()
                builder.builderMap = map
            }
            map.put(normalized, values)
        }
        values.add(finalValue)
    }

    fun parseHeaders(headers: List<String>) {
        for (header in headers) {
            // The split is on the first colon plus at most one whitespace, with a limit of 2.
            // "Transport: a:b" yields the name "Transport" and the value "a:b". Lines without a
            // colon are skipped.
            val splitHeaders = header.split(Regex(":\\s?"), 2)
            if (splitHeaders.size == 2) {
                addValue(splitHeaders[0], splitHeaders[1])
            }
        }
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // The caller's collector is wrapped with the current coroutine context before the block
        // stored by the block constructor runs against it.
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            @Suppress("UNCHECKED_CAST")
            val block = target as suspend FlowCollector<Any?>.() -> Unit
            block.invoke(safeCollector)
        } finally {
            // Runs in finally, so the wrapper is released even when the block throws or is
            // cancelled.
            safeCollector.releaseIntercepted()
        }
    }

    override fun create(): Any {
        val spec = target as ComponentSpec
        // Both the source and the options come from the ComponentSpec held as target, and a new
        // Loader is built on every call.
        return Loader(spec.source as LoaderSource, spec.options as LoaderSettings)
    }

    override fun onResultReceived(errorCode: Int, aidl: com.huawei.hms.core.aidl.h_2) {
        val pendingResultImpl = target as PendingResultImpl
        // The error code and aidl are passed in before countDown is called on what a returns.
        // Anything released by countDown therefore runs after the result is set.
        PendingResultImpl.a(pendingResultImpl, errorCode, aidl)
        PendingResultImpl.a(pendingResultImpl).countDown()
    }

    fun convertNode(node: ValueNode): Any? {
        return when (node) {
            is ListNode -> node.items.map { convertNode(it) }
            is MapNode -> {
                // getOrThrow turns a failed evaluation into a thrown exception, so a bad map entry
                // aborts the whole conversion, including any enclosing list.
                val result = (target as EvaluationContext).evaluate(node.entries).getOrThrow()
                result
            }
            is PrimitiveNode -> JsonValues.fromPrimitive(node.value)
            is ReferenceNode -> resolveNode(node)
            // NullNode is matched as an object, so it is compared by identity and not by type.
            NullNode -> null
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun resolveNode(node: ReferenceNode): Any? {
        val context = target as EvaluationContext
        return when (node) {
            is TokenNode -> {
                val token = when (node) {
                    is RandomIdNode -> UUID.randomUUID().toString()
                    is AuthTokenNode -> context.tokenProvider.getToken()
                    else -> throw NoWhenBranchMatchedException()
                } ?: return null
                // Every occurrence of the placeholder is replaced. A template "Bearer {t}" with
                // placeholder "{t}" and token "abc" gives "Bearer abc". A RandomIdNode gets a
                // fresh UUID on each call.
                node.template.replace(node.placeholder, token)
            }
            is StatePathNode -> {
                // A missing flexAdapter, a missing stateManager or a null value at the path all
                // end in the same exception.
                val result = context.flexAdapter?.stateManager?.getValue(node.path)
                if (result != null) {
                    result
                } else {
                    // The path segments are joined with dots, so ["user", "name"] is reported as
                    // "user.name".
                    throw MissingStateException(node.path.joinToString("."))
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun get(index: Int): LayoutItem {
        return target as LayoutItem
    }

    fun currentValue(): ValuePair {
        // Reads the current value of the state flow reached through the delegate chain and copies
        // its two parts into a new ValuePair.
        val params = (((target as ListenerHolder).delegate as StateFlowHolder).flow as StateFlow<*>).value as StatePair
        return ValuePair(params.first, params.second)
    }

    suspend fun loadPercentLabel(request: ProductRequest): Result<PercentLabel?> {
        return (target as ServiceHub).fetchValue(ValueRequest(request.details.id)).map { raw ->
            val numberText = if (raw == null) null else {
                val n = raw.toDoubleOrNull()
                if (n == null) {
                    null
                } else {
                    val percent = n * 100.0
                    if (percent <= 0.0) {
                        null
                    } else {
                        "%.1f".format(percent).replace(',', '.').trimEnd('0').trimEnd('.')
                    }
                }
            }
            if (numberText != null) PercentLabel(numberText) else null
        }
    }

    override suspend fun PointerInputScope.invoke() {
        detectPointerGestures(this, GestureLoop(target as GestureNode, null))
    }

    fun reportResolutionFailure(field: String, rawValue: String, key: String?, variablesState: Map<String, String>) {
        // buildMap keeps insertion order. sdk_param_key is included only when key is non-null.
        val params = buildMap {
            put(
                "sdk_event_params",
                Json.encodeToString(
                    MapSerializer(String.serializer(), String.serializer()),
                    variablesState.toSortedMap()
                )
            )
            put("sdk_resolution_field", field)
            put("sdk_resolution_reason", "not_resolved")
            put("sdk_raw_expression", rawValue)
            if (key != null) {
                put("sdk_param_key", key)
            }
        }
        (target as Analytics).report(AnalyticsEvent("sdk_evsanix_analytics_resolution_failed", params))
    }

    fun updateEditingState(editing: TextEditState) {
        val adapter = target as k_2
        val view = adapter.a
        // The comparison runs only while i is false and the previous state o has a non-empty
        // composing range. It is done before o is overwritten.
        if (!adapter.i) {
            val current = adapter.o
            if (current != null && current.composingStart >= 0 && current.composingEnd > current.composingStart) {
                val len = current.composingEnd - current.composingStart
                // i becomes true if the composing length differs or any character in it differs.
                // An old "abc" at 2..5 and a new "abc" at 7..10 match, so i stays false, but a new
                // range 7..9 has length 2 versus 3 and sets i.
                if (len != editing.composingEnd - editing.composingStart) {
                    adapter.i = true
                } else {
                    var samePrefix = true
                    for (i in 0 until len) {
                        if (current.text[current.composingStart + i] != editing.text[editing.composingStart + i]) {
                            samePrefix = false
                            break
                        }
                    }
                    adapter.i = !samePrefix
                }
            }
        }
        // The new state is stored and passed to h.f whether or not a restart is needed.
        adapter.o = editing
        adapter.h.f(editing)

        // After this block i is always false again, and b.restartInput runs at most once per
        // update.
        if (adapter.i) {
            adapter.b.restartInput(view)
            adapter.i = false
        }
    }

    fun setFocus(viewId: Int, focus: Boolean) {
        val adapter = target as k_2
        // Gaining focus requests view focus, sets target e and restarts input. Losing focus only
        // sets e and clears j, with no restart.
        if (focus) {
            val view = adapter.a
            view.requestFocus()
            adapter.e = InputTarget(viewId, 13, j_2.VIRTUAL_DISPLAY_PLATFORM_VIEW)
            adapter.b.restartInput(view)
            adapter.i = false
            return
        }
        adapter.e = InputTarget(viewId, 13, j_2.PHYSICAL_DISPLAY_PLATFORM_VIEW)
        adapter.j = null
    }

    override fun onSuccess(result: Any?) {
        ((target as ServiceHub).clientHolder as ClientHolder).client.onTaskSucceeded()
    }

    @Throws(IOException::class)
    override fun parse(uri: Uri, input: DataSourceStream): Any {
        try {
            val parser = (target as XmlPullParserFactory).newPullParser()
            // A null encoding lets the pull parser detect the encoding from the stream. Only an
            // instance built with kind 7 has a factory here.
            parser.setInput(input, null)
            return ManifestReader(uri.toString()).read(parser) as Manifest
        } catch (e: XmlPullParserException) {
            // I/O errors wrapped by the parser are rethrown as IOException. Any other parse error
            // becomes a malformed-manifest ParsingException.
            if (e.detail is IOException) {
                throw e.detail as IOException
            }
            throw ParsingException.fromMalformedManifest(e, null)
        }
    }

    fun startInput(viewId: Int, configuration: InputConfiguration) {
        val adapter = target as k_2
        adapter.d()
        adapter.f = configuration
        adapter.e = InputTarget(viewId, 13, j_2.FRAMEWORK_CLIENT)
        // h.e is called on the old h before h is replaced by a new f_2. The new f_2 is built from
        // the autofill edit state, or null when there is no autofill.
        adapter.h.e(adapter)
        adapter.h = f_2(configuration.autofill?.editState as TextEditState?, adapter.a)
        adapter.e(configuration)
        // Setting i here makes the next updateEditingState call restart input.
        adapter.i = true
        if ((adapter.e.type as j_2) == j_2.VIRTUAL_DISPLAY_PLATFORM_VIEW) {
            adapter.p = false
        }
        // Clearing m drops bounds from the previous client until updateEditableBounds runs again.
        adapter.m = null
        adapter.h.a(adapter)
    }

    fun updateEditableBounds(width: Double, height: Double, m: DoubleArray) {
        val adapter = target as k_2
        val bounds = DoubleArray(4)
        // m is read as a column-major 4x4 matrix. The transform is affine when the projective
        // terms m[3] and m[7] are zero and m[15] is one.
        val isAffine = m[3] == 0.0 && m[7] == 0.0 && m[15] == 1.0
        val w = m[15]
        // The origin corner maps to (m[12]/m[15], m[13]/m[15]), which seeds both the minimum and
        // the maximum of each axis in bounds, laid out as minX, maxX, minY, maxY.
        bounds[1] = m[12] / w
        bounds[0] = bounds[1]
        bounds[3] = m[13] / w
        bounds[2] = bounds[3]

        // Grows the bounds by the transformed remaining corners of the box
        val accumulator = BoundsAccumulator(13, m, bounds, isAffine)

        accumulator.addPoint(width, 0.0)
        accumulator.addPoint(width, height)
        accumulator.addPoint(0.0, height)

        val displayMetrics = adapter.a.context.resources.displayMetrics
        val density = displayMetrics.density.toDouble()

        // Bounds are scaled to pixels by density. Left and top are truncated with toInt, while
        // right and bottom are rounded up, so with density 2, a minX of 10.3 gives 20 and a maxX
        // of 50.2 gives 101.
        adapter.m = Rect(
            (bounds[0] * density).toInt(),
            (bounds[2] * density).toInt(),
            Math.ceil(bounds[1] * density).toInt(),
            Math.ceil(bounds[3] * density).toInt()
        )
    }
}
