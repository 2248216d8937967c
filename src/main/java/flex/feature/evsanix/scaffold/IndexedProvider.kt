/*
 * Maps an integer index to one of a fixed set of zero-argument calls, so one class can serve as
 * many different value-producing lambdas. Each instance keeps its index for life and runs the
 * selected call on every invoke, returning the result as Any?. Indices 0 through 28 each pick a
 * specific call. Every other index, including negatives, falls to the last branch, which builds a
 * ContextualSerializer for ActionTarget that wraps a PolymorphicSerializer of the same class.
 */
package flex.feature.evsanix.scaffold

import app.torvoza.ActionTarget
import flex.feature.prefetch.document.action.PrefetchDocumentAction
import flex.feature.prefetch.document.action.PrefetchOnNavigationFeature
import flex.feature.scenario.ScenarioAction
import flex.feature.script.ScriptAction
import flex.feature.snippet.behaviour.SnippetBehaviour
import flex.feature.timed.action.DebounceAction
import flex.feature.timed.action.DelayedAction
import flex.feature.timed.action.LimiterAction
import flex.feature.timed.action.ThrottleAction
import flex.feature.timed.action.TimedActionHandlerModule
import flex.logger.FlexLogConfiguration
import flex.logger.FlexLogEntryKt
import flex.logger.FlexLogger
import flex.logger.view.VisualLoggerFeature
import flex.network.cache.action.InvalidateCacheAction
import flex.network.cache.parsing.MatchFields
import flex.network.connection.internal.NetworkConnectionUtilsKt
import flex.trim.memory.MemoryPriority
import promobanner.PromoBannerWidgetSize
import up.e0_2
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.PolymorphicSerializer

/**
 * Returns the value produced by the lambda selected by [index].
 */
class IndexedProvider(val index: Int) : () -> Any? {
    /**
     * Nothing is cached: each invoke runs the selected branch again, so the final else branch
     * constructs a new serializer on every call.
     */
    override fun invoke(): Any? {
        // The when is closed only by else, so an out-of-range index such as 29 or -1 does not
        // throw and returns the ActionTarget ContextualSerializer instead.
        return when (index) {
            // Indices 0 through 26 each delegate to a no-argument static call on the named class
            // or companion; whatever type that call returns is widened to Any?.
            0 -> EvsanixScaffoldViewBinding.`$r8$lambda$6G_v50x90RdbmkDKlsLN7oRL8c8`()
            1 -> PrefetchDocumentAction.`$r8$lambda$7TsJzZaJ7XMFnHU4uUilA0NH2l4`()
            2 -> PrefetchOnNavigationFeature.Companion.`$r8$lambda$0VcMIseOi1LYR1bMz_UdR_N0ZfI`()
            3 -> ScenarioAction.`$r8$lambda$M8LzFte5wLu9FlLyr2pbbori2xU`()
            4 -> ScenarioAction.`$r8$lambda$QRIC84vlKyL_dEYdUtxFMZ_9XWw`()
            5 -> SnippetBehaviour.Regular.`$r8$lambda$lhJznJpRQNfhpra6bf4h8IZxK80`()
            6 -> SnippetBehaviour.StickyForDocumentEnd.`$r8$lambda$ojkTq66XSPS3vSya2Ioxg33GM4M`()
            7 -> SnippetBehaviour.StickyForDocumentEnd.`$r8$lambda$YhwwrF40AndP0_R657xLQEBOAj4`()
            8 -> SnippetBehaviour.StickyForDocumentStart.`$r8$lambda$P8uLrRK_4KVD06E210PN0ivFHN8`()
            9 -> SnippetBehaviour.StickyForDocumentStart.`$r8$lambda$dYs_X0nMdSsjMDW_St_JSqNJ3i0`()
            10 -> DebounceAction.`$r8$lambda$_pm4SAbpm_QDGNkwBFpjprn2zuc`()
            11 -> DelayedAction.`$r8$lambda$mN_pUBN3PYvkpdoHqI_pHL2qD2M`()
            12 -> LimiterAction.`$r8$lambda$BaG4_pfJKH62JVvG3QPzmU7gCX0`()
            13 -> ThrottleAction.`$r8$lambda$dNxy5_vZXphfp0sybv6kSAP95hI`()
            14 -> TimedActionHandlerModule.`$r8$lambda$bVe0eVWoJdwaQyJArcCyXmz4_Qw`()
            15 -> FlexLogConfiguration.`$r8$lambda$IKIfbi03tJ3kUjzYa0WxAw1w_08`()
            16 -> FlexLogEntryKt.`$r8$lambda$fBndo98nmKsBZ90vW9Ex4KpzI_M`()
            17 -> FlexLogger.`$r8$lambda$Pl_6M_z5WXWo9YxHh47CabdcCbU`()
            18 -> FlexLogger.`$r8$lambda$y68K5w6cv1ZDyLcyGrmC8MqEhW4`()
            19 -> VisualLoggerFeature.`$r8$lambda$tBrK_wRZKEdoRwSetP6nCU3BP3w`()
            20 -> InvalidateCacheAction.`$r8$lambda$eC8kszepAx_lE_8bUdfrfsF6Gho`()
            21 -> MatchFields.`$r8$lambda$Y6G2i3aiFv3uxONxSSS6PSERxjQ`()
            22 -> MatchFields.`$r8$lambda$kDN5w2_Xb2pz46A09ZznXgHXa4Y`()
            23 -> NetworkConnectionUtilsKt.`$r8$lambda$zFQMpJOo_3U5u8kUTq93nmMqag0`()
            24 -> MemoryPriority.`$r8$lambda$uc7ghF4pK3aAuDoSFH0FVCG04_s`()
            25 -> ScriptAction.`$r8$lambda$s8q60OcVEkbaLfK4q4UHabqLBZQ`()
            26 -> ScriptAction.`$r8$lambda$0IY40uvrdwNA1vLSllEkRs2bP0U`()
            // Index 27 returns the serializer from the PromoBannerWidgetSize companion.
            27 -> PromoBannerWidgetSize.Companion.serializer()
            // Index 28 passes a class name string, PromoBannerWidgetSize.values(), three serial
            // names and three null entries to e0_2.e, in that positional order.
            28 -> e0_2.e(
                "com.yandex.fintechsdk.data.quickpay.impl.internal.widget.datasources.network.requesters.promobanner.request.PromoBannerWidgetSize",
                PromoBannerWidgetSize.values(),
                arrayOf("hero", "large", "slim"),
                arrayOf(null, null, null),
            )
            else -> ContextualSerializer(
                ActionTarget::class,
                PolymorphicSerializer(ActionTarget::class),
                emptyArray(),
            )
        }
    }
}
