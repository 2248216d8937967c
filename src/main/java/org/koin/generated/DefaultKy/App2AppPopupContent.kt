/*
 * Builds the content of a SidOpenSbDialog and sends its three actions to companion functions that
 * take the dialog, a label and the uri. Both open actions report the pressed label through the
 * dialog's SbDialogViewModel, pass the uri to the SidLoginCore service from SidSdkInitializer, and
 * then dismiss. The close action sends an analytics event and then dismisses.
 */
package org.koin.generated.DefaultKy

import android.net.Uri
import androidx.compose.runtime.Composable

class App2AppPopupContent(
    val title: String,
    val subtitle: String,
    val message: String,
    val dialogFragment: SidOpenSbDialog,
    val uri: Uri,
    val actionLabel: String
) {
    /**
     * The sheet: the primary button (message) opens the web sign-in, the secondary one
     * (actionLabel) the ID provider's app; the close button reports the title and dismisses.
     */
    @Composable
    fun Content() {
        TwoButtonDialog(
            title, subtitle, message, { openInBrowser(dialogFragment, message, uri) },
            actionLabel, { openInApp(dialogFragment, actionLabel, uri) }, { showDialog(dialogFragment, title) }
        )
    }

    companion object {
        @JvmStatic
        fun openInBrowser(dialog: SidOpenSbDialog, label: String, uri: Uri) {
            (dialog.viewModel.value as SbDialogViewModel).sendClick(label)
            // The activity is taken before dismiss, while the fragment is still attached, because
            // requireActivity throws when it is not.
            val activity = dialog.requireActivity()
            SidSdkInitializer.getSdkService(SidLoginCore::class).openBrowser(activity, uri)
            dialog.dismiss()
        }

        @JvmStatic
        fun openInApp(dialog: SidOpenSbDialog, label: String, uri: Uri) {
            (dialog.viewModel.value as SbDialogViewModel).sendClick(label)
            val activity = dialog.requireActivity()
            SidSdkInitializer.getSdkService(SidLoginCore::class).openFragmentUri(activity, uri)
            dialog.dismiss()
        }

        @JvmStatic
        fun showDialog(dialog: SidOpenSbDialog, titleDialog: String) {
            val sbDialogViewModel = dialog.viewModel.value as SbDialogViewModel
            // The auth id, session id and auth type come from services that the view model
            // resolves lazily. The auth type is null while no authModel is set.
            val event = AnalyticsEvent(
                "SID Auth Popup",
                "APP2APP",
                (sbDialogViewModel.authSessionHolder.lazyClient.value as AuthSession2).getAuthId(),
                appLabelLazy.value,
                (sbDialogViewModel.sdkLazy.lazyClient.value as AuthSession3).sessionId,
                authType = (sbDialogViewModel.sdkLazy.lazyClient.value as AuthSession3).authModel?.type,
                value = titleDialog,
                eventType = "Close"
            )
            (sbDialogViewModel.eventSender.lazyClient.value as EventSender).sendEvent(event)
            dialog.dismiss()
        }
    }
}
