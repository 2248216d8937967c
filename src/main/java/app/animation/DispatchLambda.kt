/*
 * Packs many unrelated single-argument callbacks into one Function1, whose invoke picks a branch
 * by kind and casts both the captured target and the argument to that branch's types. Some
 * branches compute results, such as scroll consumption, type-projection text or map-entry text.
 * Others only update state on the target, build serial descriptors or forward to static helpers. A
 * kind paired with a target or argument of the wrong type fails with ClassCastException, and any
 * kind above 22 falls through to map-entry formatting.
 */
package app.animation

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import com.yandex.div.core.DivActionHandler
import com.yandex.div.core.view2.Div2View
import com.yandex.fintechsdk.adapters.flex.sdk.impl.flex.overlay.BottomSheetFlexOverlayController
import flex.feature.flexoverlaycontroller.decorviewprovider.DecorViewLifecycle
import flex.network.cache.impl.DefaultCachingImpl
import flex.parser.DocumentResponseParserFactory
import flex.parser.PatchParamJsonProvider
import flex.section.evsanix.EvsanixItemAdapter
import gestures.n0_2
import gestures.u0_2
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.buildSerialDescriptor
import stats.DailyPreferenceKeys
import app.reporting.AnalyticsReporter
import up.t0_2
import webview.events.NewTab
import bdui.webview.WebViewHost
import webpolicy.WindowPolicy

class DispatchLambda(
    val target: Any?,
    val kind: Int
) : Function1<Any?, Any?> {

    @OptIn(InternalSerializationApi::class)
    override fun invoke(it: Any?): Any? = when (kind) {
        0 -> TargetDisposableResult(target as AnimationTarget, 0)
        1 -> {
            val descriptor = it as m2.b_2
            val mapper = target as DailyPreferenceKeys
            val b = descriptor
            var groupsAdded = 0L

            for (entry in b.a().entries) {
                val value = entry.value
                // Only Set values are handled; entries of any other type are skipped untouched.
                if (value !is Set<*>) continue
                val e = entry.key as m2.e_2
                val valueSet = value as Set<*>
                val modValue = mapper.dayStamp(System.currentTimeMillis())
                // Entries whose set lacks today's dayStamp go to d. The others go to e with a
                // one-element set holding that stamp and are counted, so three set entries with
                // two matching give a count of 2.
                if (!valueSet.contains(modValue)) {
                    b.d(e)
                    continue
                }
                b.e(e, java.util.Set.of(modValue))
                groupsAdded++
            }

            // A zero count sends COUNT_KEY to d instead of storing 0.
            if (groupsAdded == 0L) {
                b.d(DailyPreferenceKeys.COUNT_KEY)
            } else {
                b.e(DailyPreferenceKeys.COUNT_KEY, groupsAdded)
            }
            null
        }
        2 -> {
            val event = it as w2.c_2
            val h = target as f.e_2
            h.a.setEnabled(true)
            h.b.f(true)
            f.c_2(event, h)
        }
        3 -> {
            val scrollBy = it as Float
            val state = target as f0.e0_2
            // The fraction e left over from the last rounding is added back, so fractional scroll
            // amounts accumulate across calls.
            val newOffset = state.c() + scrollBy + state.e
            val newOffsetRounded = newOffset.coerceIn(0.0f, state.d.g().toFloat())
            val absolute = newOffset == newOffsetRounded
            val roundedOffset = state.c()
            val consumed = newOffsetRounded - roundedOffset
            val followUp = Math.round(consumed)
            val newPixels = state.c() + followUp
            state.a.k(newPixels)
            state.e = consumed - followUp
            // Example with c() at 10, e at 0.3, scrollBy 2.4 and an upper bound of 100: the offset
            // 12.7 is in range, consumed is 2.7, k gets 13, e becomes -0.3 and 2.4 is returned.
            // When clamping occurs, only the consumed part is returned.
            if (!absolute) consumed else scrollBy
        }
        4 -> DefaultCachingImpl.`$r8$lambda$9DEbVgdXPHvyIOaaQLY2f20VM2s`(
            target as DefaultCachingImpl,
            it as InputStream
        )
        5 -> DocumentResponseParserFactory.`$r8$lambda$IC_OdnWDD7vBk_o4w0bXAEJuX5s`(
            target as DocumentResponseParserFactory,
            it as xp.f_2
        )
        6 -> PatchParamJsonProvider.`$r8$lambda$qYzd5mwt8Er4HWQBXBtOn1_4DyI`(
            target as xp.e_2,
            it as vp.h_2
        )
        7 -> EvsanixItemAdapter.ViewHolder.`$r8$lambda$c9flKR0opjd9j1jO10DdB5JLxCM`(
            target as DivActionHandler,
            it as Div2View
        )
        8 -> {
            it as d1.o_2
            val ownerSlot = target as n0_2
            val owner = ownerSlot.F
            owner.s = it
            if (owner.u) {
                val coords = owner.o0()
                if (coords != null && !owner.p0(coords, owner.v)) {
                    owner.t = true
                    owner.q0()
                }
            }
            // The u flag is cleared on every call, whether or not the p0 check ran.
            owner.u = false
            Unit
        }
        9 -> {
            val op = it as M0.a_2
            val transformer = target as u0_2
            val result = transformer.c(transformer.k, op.a, transformer.j)
            // The result of c on k, the operation's a and j is wrapped in a new M0.a_2.
            M0.a_2(result)
        }
        10 -> BottomSheetFlexOverlayController.`$r8$lambda$RG_1YwmHBR6YLllTBW7HPdvXaqc`(
            target as BottomSheetFlexOverlayController,
            it as DecorViewLifecycle
        )
        11 -> {
            val url = it as String
            val host = target as WebViewHost
            val analytics = host.analyticsSource.analytics
            val params = NewTab(host.eventPayload(url))
            (analytics as AnalyticsReporter).report(params)
            val opener = host.linkOpener
            // An unparseable URL yields null, and nothing is opened.
            val uri = runCatching { Uri.parse(url) }.getOrNull()
            if (uri != null) {
                // The scheme is lowercased with Locale.ROOT, so HTTP and HTTPS match too; any
                // other scheme opens nothing.
                val scheme = uri.scheme?.lowercase(Locale.ROOT)
                if (scheme == "http" || scheme == "https") {
                    when (opener.c as WindowPolicy) {
                        WindowPolicy.Disabled -> Unit
                        WindowPolicy.CustomTabs -> {
                            val context = opener.b as Context
                            val opened = runCatching {
                                val builder = u.j_2()
                                builder.a.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1)
                                val tabs = builder.a()
                                if (context !is Activity) {
                                    // Starting from a non-activity context needs a new task
                                    tabs.a.addFlags(268435456)
                                }
                                tabs.a(context, Uri.parse(url))
                                true
                            }.getOrDefault(false)
                            // Any exception while building or launching the tab yields false, and
                            // the URL then goes to p, as in the ExternalBrowser case.
                            if (!opened) {
                                opener.p(url)
                            }
                        }
                        WindowPolicy.ExternalBrowser -> opener.p(url)
                    }
                }
            }
            Unit
        }
        12 -> {
            val ref = it as WeakReference<*>
            val owner = ref.get() as View?
            owner == null || owner === target as View
        }
        13 -> {
            val projection = it as KTypeProjection
            target as kotlin.jvm.internal.F_2
            when (projection.variance) {
                // A null variance is a star projection. The other variances prefix in or out, so
                // an IN projection of T renders as in T.
                null -> "*"
                KVariance.INVARIANT -> projection.type.toString()
                KVariance.IN -> "in " + projection.type
                KVariance.OUT -> "out " + projection.type
            }
        }
        14 -> {
            val a = it as ClassSerialDescriptorBuilder
            val target = target as qp.a_2
            val annotations = target.b?.descriptor?.annotations
            // Falls back to an empty list when b or its descriptor is null.
            a.annotations = annotations ?: emptyList()
            Unit
        }
        15 -> {
            it as ClassSerialDescriptorBuilder
            it.element("type", t0_2.b)
            val target = target as qp.e_2
            it.element(
                "value",
                buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic<" + target.a.k() + ">",
                    sp.i_2.b
                )
            )
            it.annotations = target.b
            Unit
        }
        16 -> {
            val request = it as s1.D_2
            val weight = request.b
            // Every field except the first is carried over, and the first is replaced by null.
            val copy = s1.D_2(null, weight, request.c, request.d, request.e)
            (target as s1.k_2).a(copy).value
        }
        // Matches by equals, not identity, on the pair's second component.
        17 -> (it as Pair<*, *>).second == target
        18 -> {
            val a = it as ClassSerialDescriptorBuilder
            val target = target as up.A_2
            @Suppress("UNCHECKED_CAST")
            val annotations = target.c as List<Annotation>
            a.annotations = annotations
            Unit
        }
        19 -> {
            it as ClassSerialDescriptorBuilder
            val target = target as qp.a_2
            // The order of the element calls fixes element indices 0, 1 and 2. A null b throws
            // NullPointerException.
            it.element("first", target.b!!.descriptor)
            it.element("second", (target.c as KSerializer<*>).descriptor)
            it.element("third", (target.d as KSerializer<*>).descriptor)
            Unit
        }
        20 -> {
            it as vp.m
            val type = target as wp.v_2
            type.O(it, xn.o_2.S(type.a) as String)
            Unit
        }
        21 -> {
            val a = it as vp.m
            val slot = target as kotlin.jvm.internal.y_2
            slot.a = a
            Unit
        }
        22 -> xn.a_2.`$r8$lambda$RRlQOBNvJqinm9A_K_sSPMZpvJY`(target as xn.a_2, it)
        else -> {
            val entry = it as Map.Entry<*, *>
            val map = target as xn.g_2
            val builder = StringBuilder()
            val key = entry.key
            // A key or value that is the map itself prints as (this Map), which avoids endless
            // recursion, and a null prints as null.
            val builder1 = builder.append(if (key === map) "(this Map)" else key.toString()).append('=')
            val value = entry.value
            builder1.append(if (value !== map) value.toString() else "(this Map)").toString()
        }
    }
}
