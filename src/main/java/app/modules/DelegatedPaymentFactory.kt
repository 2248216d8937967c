/*
 * Builds one of five payment-related objects from two coordinator providers, choosing it by
 * caseId; every value outside 0 to 3 builds a DelayedActionHandler. Most branches pass the two
 * provider results straight to a constructor. Case 1 also opens the offline pay tickets
 * preferences, retries once after deleting them, and returns NoOpOfflineStorage when no
 * preferences could be obtained.
 */
package app.modules

import analytics.Analytics
import bdui.delayed.DelayedActionHandler
import brightness.BrightnessController
import brightness.BrightnessStateHolder
import di.CoordinatorProvider
import di.Provider2
import hub.EventTracker
import hub.SdkHub
import offline.paytickets.NoOpOfflineStorage
import offline.paytickets.OfflineTicketsStorageFactory
import offline.paytickets.SharedPrefsOfflineStorage
import receipts.ReceiptHandler
import receiptsource.ReceiptSource
import app.analytics.CurrentTimeMillisFunction
import util.ErrorReporter

class DelegatedPaymentFactory(
    val first: CoordinatorProvider<*>,
    val second: CoordinatorProvider<*>,
    val caseId: Int
) : Provider2<Any> {
    override fun get(): Any? = when (caseId) {
        0 -> DelegatedPaymentManager(
            eventSender = first.get() as EventSender,
            resultManager = second.get() as DelegatedPaymentResultManager
        )

        1 -> {
            val currentTimeMillisFunction = first.get() as CurrentTimeMillisFunction
            val offlineTicketsStorageFactory = second.get() as OfflineTicketsStorageFactory
            val preferencesCreator = offlineTicketsStorageFactory.preferencesCreator
            val context = offlineTicketsStorageFactory.context
            // Any exception from create is captured in the Result instead of propagating out of
            // get.
            var result = runCatching { preferencesCreator.create(context, "finsdk_offline_pay_tickets") }
            val error = result.exceptionOrNull()
            val analytics = offlineTicketsStorageFactory.analytics
            if (error != null) {
                // Broken preferences are reported, deleted and created once more
                result = runCatching {
                    // Report, delete and create share one runCatching. If the report or the delete
                    // throws, the remaining steps are skipped and that exception becomes the retry
                    // error.
                    ErrorReporter.report(analytics, error, "offline_pay_tickets_prefs_init")
                    context.deleteSharedPreferences("finsdk_offline_pay_tickets")
                    preferencesCreator.create(context, "finsdk_offline_pay_tickets")
                }
            }
            // When the first attempt succeeded, result is unchanged and this is null, so the
            // second report runs only after a failed retry.
            val retryError = result.exceptionOrNull()
            if (retryError != null) {
                ErrorReporter.report(analytics, retryError, "offline_pay_tickets_prefs_init")
            }
            val preferences = result.getOrNull()
            if (preferences != null) SharedPrefsOfflineStorage(currentTimeMillisFunction, preferences) else NoOpOfflineStorage
        }

        2 -> ReceiptHandler(
            first.get() as Analytics,
            second.get() as ReceiptSource
        )

        3 -> BrightnessController(
            first.get() as SdkHub,
            second.get() as BrightnessStateHolder
        )

        else -> DelayedActionHandler(
            first.get() as SdkHub,
            second.get() as EventTracker
        )
    }
}
