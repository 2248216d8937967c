/*
 * Maps a fixed integer index to a newly built object on every call, with no caching. Most indices
 * yield kotlinx.serialization serializers for enums, string lists or string-keyed maps, and
 * several indices build identical ones. Index 20 returns a lock from LockMonitorStorage and index
 * 21 returns null. Any index outside 0 to 27 falls to a contextual Action serializer without a
 * fallback. The numbers are positional, so editing or reordering a branch changes what every user
 * of that index receives.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package logging

import actions.ActionSerializer
import actions.ActionValueSerializer
import app.torvoza.ActionTarget
import app.flow.RestMethod
import app.webview3.AllowNewTabType
import app.webview3.HeadersSerializer
import app.webview3.UrlMatch
import app.webview3.UrlSerializer
import app.webview3.WebViewElementSerializer
import flex.core.model.Action
import flex.utils.kotlin.synchronization.LockMonitorStorage
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.LinkedHashMapSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.createMarkedEnumSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer
import snapping.IntervalType
import style.ColorSerializer
import style.StyleSerializer
import theme.ThemeSerializer

/** Lazily creates the serializer or value selected by [index]. */
class LazySerializerFactory(val index: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (index) {
            // The serial name given here becomes the enum descriptor's name, instead of
            // RenderMode's own name.
            0 -> createSimpleEnumSerializer("com.yandex.fintechsdk.features.bdui.internal.presentation.action.ftrequest.ErrorBodyLoggingRule.Type", RenderMode.values())
            1 -> ArrayListSerializer(StringSerializer)
            2 -> LinkedHashMapSerializer(StringSerializer, ActionSerializer)
            // If the serializers module has no contextual entry for ActionTarget, this falls back
            // to the nullable polymorphic serializer with no subclasses, cast to the non-null
            // type.
            3 -> ContextualSerializer(ActionTarget::class, PolymorphicSerializer(ActionTarget::class, emptyArray()).nullable as KSerializer<ActionTarget>, emptyArray())
            4 -> LinkedHashMapSerializer(StringSerializer, ActionValueSerializer)
            5 -> createSimpleEnumSerializer("com.yandex.fintechsdk.core.network.api.request.RestMethod", RestMethod.values())
            // Unlike index 4, map values here may be null.
            6 -> LinkedHashMapSerializer(StringSerializer, ActionValueSerializer.nullable)
            7 -> LinkedHashMapSerializer(StringSerializer, ActionSerializer)
            8 -> LinkedHashMapSerializer(StringSerializer, ActionSerializer)
            9 -> ArrayListSerializer(StringSerializer)
            10 -> ContextualSerializer(ActionTarget::class, PolymorphicSerializer(ActionTarget::class, emptyArray()).nullable as KSerializer<ActionTarget>, emptyArray())
            11 -> createSimpleEnumSerializer("com.yandex.fintechsdk.features.bdui.internal.presentation.customview.webview.model.AllowNewTabType", AllowNewTabType.values())
            // Index 15 builds a separate simple enum serializer for the same UrlMatch type.
            12 -> UrlMatch.serializer()
            13 -> ArrayListSerializer(WebViewElementSerializer)
            14 -> ArrayListSerializer(StringSerializer)
            15 -> createSimpleEnumSerializer("com.yandex.fintechsdk.features.bdui.internal.presentation.customview.webview.model.UrlMatch", UrlMatch.values())
            16 -> AllowNewTabType.serializer()
            17 -> ArrayListSerializer(UrlSerializer)
            18 -> ArrayListSerializer(HeadersSerializer)
            19 -> ArrayListSerializer(ThemeSerializer)
            // Returns a new lock on each call rather than a serializer.
            20 -> LockMonitorStorage.createLock()
            21 -> null
            22 -> ArrayListSerializer(StringSerializer)
            23 -> ArrayListSerializer(StyleSerializer)
            24 -> ArrayListSerializer(ColorSerializer)
            25 -> ArrayListSerializer(StringSerializer)
            26 -> IntervalType.serializer()
            // Entries encode as "absolute" and "relative" in the order IntervalType.values()
            // returns them, so this names array must match the enum's entry count and order. The
            // null slots mean the entries carry no annotations.
            27 -> createMarkedEnumSerializer(
                "just.adapter.snapping.IntervalType",
                IntervalType.values(),
                arrayOf<String?>("absolute", "relative"),
                arrayOf<Array<Annotation>?>(null, null),
            )
            else -> ContextualSerializer(Action::class, null, emptyArray())
        }
}
