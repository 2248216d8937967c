/*
 * Bottom sheet that shows a Compose popup built from string resources and a "uri" fragment
 * argument. onCreateView reads the title and description through DecodeCodec. The description is
 * turned from HTML into plain text and formatted with the partner service name. If no uri is
 * present, the sheet dismisses itself. Otherwise it sends a "Show" analytics event and sets
 * App2AppPopupContent as the content. The view model is resolved lazily from SidSdkInitializer and
 * reused after that.
 */
package org.koin.generated.DefaultKy

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.BundleCompat
import sid.sdk.core.R
import kotlin.Lazy
import kotlin.LazyThreadSafetyMode

class SidOpenSbDialog : SidBottomSheetFragment() {
    /**
     * Resolved on first access under a lock; every later read returns the same instance.
     */
    val viewModel: Lazy<Any> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SidSdkInitializer.getSdkService(SbDialogViewModel::class) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context: Context = requireContext()
        val composeView = ComposeView(context)
        // The composition is disposed when the view tree's lifecycle is destroyed, tying it to the
        // fragment's view.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        val title = DecodeCodec.decodeCached(getString(R.string.sid_open_sb_title))
        val descriptionHtml = DecodeCodec.decodeCached(getString(R.string.sid_open_sb_description))
        val partnerName = ((viewModel.value as SbDialogViewModel).authSessionHolder.lazyClient.value as AuthSession2).partnerServiceName
        // HTML is parsed first, then format fills any specifiers left in the plain text with
        // partnerName.
        val description = Html.fromHtml(descriptionHtml, 63).toString().format(partnerName)
        val continueText = getString(R.string.sid_ds_continue)
        val continueAuthText = getString(R.string.sid_auth_by_continue)

        val uri = arguments?.let { BundleCompat.getParcelable(it, "uri", Uri::class.java) }
        // With no arguments or no "uri" Parcelable, the sheet dismisses and returns an empty
        // ComposeView, and no analytics event is sent.
        if (uri == null) {
            dismissAllowingStateLoss()
            return composeView
        }

        val sbDialogViewModel = viewModel.value as SbDialogViewModel
        // Built and sent on every onCreateView, so a recreated view reports "Show" again.
        val event = AnalyticsEvent(
            "SID Auth Popup", "APP2APP",
            (sbDialogViewModel.authSessionHolder.lazyClient.value as AuthSession2).getAuthId(),
            appLabelLazy.value,
            (sbDialogViewModel.sdkLazy.lazyClient.value as AuthSession3).sessionId,
            null,
            (sbDialogViewModel.authSessionHolder.lazyClient.value as AuthSession2).channel,
            value = title, eventType = "Show"
        )
        (sbDialogViewModel.eventSender.lazyClient.value as EventSender).sendEvent(event)

        val content = App2AppPopupContent(title, description, continueText, this, uri, continueAuthText)
        // The content lambda is composed later, when the view is attached.
        composeView.setContent { content.Content() }
        return composeView
    }
}
