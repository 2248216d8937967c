package org.koin.generated.DefaultKy

import C0.f_2
import O6.o7_2
import P6.Q2_2
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import g1.X_2
import g1.i0_2
import sid.sdk.core.R
import kotlin.Lazy as h_2
import kotlin.LazyThreadSafetyMode as j_2

/**
 * Dialog that tracks a "Show" analytics event, then renders its content in a compose view built in
 * onCreateView.
 */
class SidOpenSbDialog : SidBaseDialogFragment() {
    val dispatcherLazy: h_2 = o7_2.b(j_2.SYNCHRONIZED, DispatcherFactory)
    val sdkLazy: h_2 = o7_2.b(j_2.NONE, SidSDKFactory(this, SidSDKParameters(this)))
    val viewModel: h_2 = o7_2.b(j_2.SYNCHRONIZED, SidSDKViewModelFactory)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context: Context = requireContext()
        val composeView = i0_2(context)
        composeView.setViewCompositionStrategy(X_2.e)
        val title = DecodeCodec.decodeCached(getString(R.string.sid_open_sb_title))
        val descriptionHtml = DecodeCodec.decodeCached(getString(R.string.sid_open_sb_description))
        val partnerName = ((sdkLazy.value as SidSDK).generalRamStorage.instance.value as GeneralRamStorageImpl).partnerName
        // The HTML is flattened to plain text before format, so the partner name fills a
        // placeholder in the plain text, not in the markup.
        val description = Html.fromHtml(descriptionHtml, 63).toString().format(partnerName)
        val continueText = getString(R.string.sid_ds_continue)
        val continueAuthText = getString(R.string.sid_auth_by_continue)

        // The "uri" argument is required. Without it the dialog dismisses itself with state loss
        // allowed and returns an empty compose view, so no event is tracked and no content is set.
        val uri = arguments?.let { Q2_2.a(it, "uri", Uri::class.java) as Uri? }
        if (uri == null) {
            dismissAllowingStateLoss()
            return composeView
        }

        val dispatcher = dispatcherLazy.value as Dispatcher
        // The last argument is the mask of parameters left at their defaults.
        val event = AnalyticsSbDialog(
            "SID Auth Popup", "APP2APP",
            (dispatcher.generalRamStorage.instance.value as GeneralRamStorageImpl).getPartnerId(),
            SdkMetadata.sdkVersion.value as String,
            (dispatcher.sessionStorage.instance.value as SessionRamStorage).sessionId,
            null,
            (dispatcher.generalRamStorage.instance.value as GeneralRamStorageImpl).clientName,
            null, null, null, null, null, null, null, null, null, null, null, null, null,
            title, null, "Show", 46137152
        )
        (dispatcher.analyticsTracker.instance.value as AnalyticsTracker).track(event)

        // The uri and this dialog are passed to the content, which uses them when the buttons are
        // handled.
        composeView.setContent(
            f_2(1306910318, OpenSbDialogContent(title, description, continueText, this, uri, continueAuthText), true)
        )
        return composeView
    }
}
