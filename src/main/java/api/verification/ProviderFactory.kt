/*
 * Turns an integer kind into a value, mostly serializer objects for enums, lists, maps and action
 * targets, built again on every invoke call. Nothing is cached, so the constructor-built cases
 * return a new instance each time. Some kinds build the same thing, such as 1 and 2, 10 and 16,
 * and 13, 14 and 22.
 */
package api.verification

import app.torvoza.ActionTarget
import androidx.compose.runtime.r_2
import badge.ActivePaymentMethodWidgetSize
import com.yandex.fintechsdk.adapters.flex.sdk.impl.action.NestedActionImpl
import composestate.ComposeStateHolder
import entries.EntrySerializer
import entries.EntryValueSerializer
import flex.engine.section.model.SectionAppearance
import flex.engine.section.model.SectionOnLoadMore
import flex.engine.section.model.Side
import flex.engine.section.parser.meta.LayoutableSectionSurrogate
import flex.extension.evsanix.factoryUtils.EvsanixSharedDataProviderKt
import flex.feature.document.action.HideKeyboardAction
import flex.feature.document.action.RedirectAction
import flex.feature.document.action.ReloadAction
import flex.feature.document.action.RenewDocumentAction
import flex.feature.document.action.UpdateDocumentAction
import payment.CardBindingCurrency
import serialcore.FallbackSerializer
import serialcore.OpenTypeSerializer
import serialcore.SerializerBase
import serialmodel.VariantSerializer
import serialsupport.ElementListSerializer
import serialsupport.KeyValueSerializer
import serialsupport.ListItemSerializer
import serialsupport.PlainSerializer
import serialsupport.namedEnumSerializer
import serialsupport.simpleEnumSerializer
import shared.wrapSerializer

// Produces the value selected by [kind] each time it is invoked.
internal class ProviderFactory(val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        // Kinds 0 to 28 are handled. Any other kind, negatives included, goes to the else branch,
        // which passes a fixed message to r_2.d and returns its result.
        return when (kind) {
            // Kind 0 pairs the fully qualified enum name with CardBindingCurrency.values(), so the
            // constants keep their declaration order.
            0 -> simpleEnumSerializer(
                "com.yandex.fintechsdk.data.payment.method.api.model.CardBindingCurrency",
                CardBindingCurrency.values(),
            )

            // Kinds 1 and 2 build the same list value over ListItemSerializer. Kind 3 uses
            // EntrySerializer for its elements instead.
            1 -> ElementListSerializer(ListItemSerializer, 0)

            2 -> ElementListSerializer(ListItemSerializer, 0)

            3 -> ElementListSerializer(EntrySerializer, 0)

            // The key serializer comes first and the value serializer second. Kinds 10 and 16 use
            // PlainSerializer on both sides.
            4 -> KeyValueSerializer(PlainSerializer, EntryValueSerializer, 1)

            // VariantSerializer gets only an integer here: 1 for kinds 5 and 6, and 2 for kind 15.
            5 -> VariantSerializer(1)

            6 -> VariantSerializer(1)

            // Kinds 7, 8, 9, 11, 18, 19 and 23 to 28 call the named static helpers on those types
            // and return whatever they produce.
            7 -> SectionAppearance.`$r8$lambda$_TmZbgqqCk3dsBbOGWrH1HZfi58`()

            8 -> SectionOnLoadMore.`$r8$lambda$sa6n6XwQZQ9WMIEUcST5qfJrBL4`()

            9 -> Side.`$r8$lambda$2LMrQXaF8aw18bbPqCOqB0ruz9M`()

            10 -> KeyValueSerializer(PlainSerializer, PlainSerializer, 1)

            11 -> LayoutableSectionSurrogate.`$r8$lambda$W1xhT6vquJEwZUPMUejzrCrLYeM`()

            12 -> ElementListSerializer(PlainSerializer, 0)

            // Kinds 13, 14 and 22 each build the same fallback for ActionTarget: a wrapped
            // open-type serializer with no annotations and an empty array of extra serializers.
            13 -> FallbackSerializer(
                ActionTarget::class,
                wrapSerializer(OpenTypeSerializer(ActionTarget::class, emptyArray<Annotation>())),
                emptyArray<SerializerBase>(),
            )

            14 -> FallbackSerializer(
                ActionTarget::class,
                wrapSerializer(OpenTypeSerializer(ActionTarget::class, emptyArray<Annotation>())),
                emptyArray<SerializerBase>(),
            )

            15 -> VariantSerializer(2)

            16 -> KeyValueSerializer(PlainSerializer, PlainSerializer, 1)

            // Kind 17 reads ComposeStateHolder.value and then yields null, so callers get no value
            // for this kind.
            17 -> {
                val state = ComposeStateHolder.value
                null
            }

            18 -> EvsanixSharedDataProviderKt.`$r8$lambda$pCb_sZbOsPKbmBCPvwn9Ym4B48M`()

            19 -> NestedActionImpl.`$r8$lambda$Y60BUaDj0Nrw7_nD1xoyu__TLMU`()

            // The names and null annotation entries follow the order of values(): small for the
            // first entry and medium for the second.
            20 -> namedEnumSerializer(
                "com.yandex.fintechsdk.data.quickpay.impl.internal.widget.datasources.network.requesters.badge.request.ActivePaymentMethodWidgetSize",
                ActivePaymentMethodWidgetSize.values(),
                arrayOf("small", "medium"),
                arrayOf<Array<Annotation>?>(null, null),
            )

            // Kind 21 returns the enum's own serializer() rather than the one assembled for kind
            // 20.
            21 -> ActivePaymentMethodWidgetSize.serializer()

            22 -> FallbackSerializer(
                ActionTarget::class,
                wrapSerializer(OpenTypeSerializer(ActionTarget::class, emptyArray<Annotation>())),
                emptyArray<SerializerBase>(),
            )

            23 -> HideKeyboardAction.`$r8$lambda$2dYlnWsa_8wy5aYMNpZaFJ3_1RQ`()

            24 -> RedirectAction.`$r8$lambda$LK49M6OAMiAdCTw9ktZHY_BpzzY`()

            25 -> RedirectAction.`$r8$lambda$5ODcigTP5BApMVgZ6BYZITZRl_A`()

            26 -> ReloadAction.`$r8$lambda$uQVSRB3clusdYzrWoVeg5_qKIsI`()

            27 -> RenewDocumentAction.`$r8$lambda$IJkd_mBcdYJmmrWFIYzZnNRudV4`()

            28 -> UpdateDocumentAction.`$r8$lambda$pEVwU4DVIBq9ZbBwkg50Fs3m1UI`()

            else -> r_2.d("Unexpected call to default provider")
        }
    }
}
