package org.koin.generated.DefaultKy

import android.net.Uri
import androidx.compose.runtime.Composer

class App2AppPopupContent(
    val title: String,
    val subtitle: String,
    val message: String,
    val dialogFragment: SidOpenSbDialog,
    val uri: Uri,
    val actionLabel: String
) : (Composer, Int) -> Unit {
    override operator fun invoke(p1: Composer, p2: Int) {
        content(p1, p2)
    }

    fun content(composer: Composer, changed: Int) {
        // When the low two bits of changed equal 2 and the composer allows skipping, the group is
        // skipped and the earlier output stays.
        if ((changed and 3) == 2) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        val title = this.title
        val subtitle = this.subtitle
        val message = this.message

        // Click handlers are remembered and only rebuilt when their captured values change
        composer.startReplaceGroup(-1746271574)
        // Uses or, not ||, so every changed call runs and the composer's slot reads stay in the
        // same order on each pass.
        val primaryChanged = composer.changedInstance(this.dialogFragment) or
            composer.changed(this.message) or
            composer.changedInstance(this.uri)
        val primaryDialog = this.dialogFragment
        val primaryLabel = this.message
        val primaryUri = this.uri
        // On first composition this returns Composer.Empty, so a handler is always built then.
        var primaryAction = composer.rememberedValue()
        if (primaryChanged || primaryAction === Composer.Empty) {
            // The primary button reports message as its click label.
            primaryAction = { openInBrowser(primaryDialog, primaryLabel, primaryUri) }
            composer.updateRememberedValue(primaryAction)
        }
        @Suppress("UNCHECKED_CAST")
        val onPrimary = primaryAction as () -> Unit
        composer.endReplaceGroup()

        val actionLabel = this.actionLabel
        composer.startReplaceGroup(-1746271574)
        val secondaryChanged = composer.changedInstance(this.dialogFragment) or
            composer.changed(this.actionLabel) or
            composer.changedInstance(this.uri)
        val secondaryDialog = this.dialogFragment
        val secondaryLabel = this.actionLabel
        val secondaryUri = this.uri
        var secondaryAction = composer.rememberedValue()
        if (secondaryChanged || secondaryAction === Composer.Empty) {
            // The secondary button reports actionLabel as its click label.
            secondaryAction = { openInApp(secondaryDialog, secondaryLabel, secondaryUri) }
            composer.updateRememberedValue(secondaryAction)
        }
        @Suppress("UNCHECKED_CAST")
        val onSecondary = secondaryAction as () -> Unit
        composer.endReplaceGroup()

        composer.startReplaceGroup(-1633490746)
        // Only the dialog and title are captured, so only they can rebuild this handler.
        val dismissChanged = composer.changedInstance(this.dialogFragment) or composer.changed(this.title)
        val dismissDialog = this.dialogFragment
        val dismissTitle = this.title
        var dismissAction = composer.rememberedValue()
        if (dismissChanged || dismissAction === Composer.Empty) {
            dismissAction = { showDialog(dismissDialog, dismissTitle) }
            composer.updateRememberedValue(dismissAction)
        }
        @Suppress("UNCHECKED_CAST")
        val onDismiss = dismissAction as () -> Unit
        composer.endReplaceGroup()

        TwoButtonDialog(title, subtitle, message, onPrimary, actionLabel, onSecondary, onDismiss, composer, 0)
    }

    companion object {
        @JvmStatic
        fun openInBrowser(dialog: SidOpenSbDialog, label: String, uri: Uri) {
            (dialog.viewModel.value as SbDialogViewModel).sendClick(label)
            val authUseCases = dialog.authUseCasesHolder.value as AuthUseCasesHolder
            val activity = dialog.requireActivity()
            val features = authUseCases.sidAuthFeatures.lazyInstance.value as SidAuthFeatures
            val configHolder = features.configHolder.lazyInstance.value as ConfigHolder
            (configHolder.sidAuthFeatures.lazyInstance.value as SidLoginCore).openInBrowser(activity, uri)
            dialog.dismiss()
        }

        @JvmStatic
        fun openInApp(dialog: SidOpenSbDialog, label: String, uri: Uri) {
            (dialog.viewModel.value as SbDialogViewModel).sendClick(label)
            val authUseCases = dialog.authUseCasesHolder.value as AuthUseCasesHolder
            val activity = dialog.requireActivity()
            val features = authUseCases.sidAuthFeatures.lazyInstance.value as SidAuthFeatures
            val appLaunchHolder = features.appLaunchHolder.lazyInstance.value as AppLaunchHolder
            val loginCore = appLaunchHolder.sidAuthFeatures.lazyInstance.value as SidLoginCore
            loginCore.openInApp(activity, uri)
            dialog.dismiss()
        }

        @JvmStatic
        fun showDialog(dialog: SidOpenSbDialog, titleDialog: String) {
            val sbDialogViewModel = dialog.viewModel.value as SbDialogViewModel
            val event = AnalyticsEvent(
                "SID Auth Popup",
                "APP2APP",
                (sbDialogViewModel.authSessionHolder.lazyInstance.value as AuthSession2).getAuthId(),
                SdkAppInfo.appLabelLazy.value as String,
                (sbDialogViewModel.sdkLazy.lazyInstance.value as AuthSession3).sessionId,
                authModel = (sbDialogViewModel.authSessionHolder.lazyInstance.value as AuthSession2).authModel,
                eventName = titleDialog,
                buttonName = "Close"
            )
            (sbDialogViewModel.eventSender.lazyInstance.value as EventSender).sendEvent(event)
            dialog.dismiss()
        }
    }
}
