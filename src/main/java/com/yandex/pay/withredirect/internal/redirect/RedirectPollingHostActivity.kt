/*
 * Hosts a navigation graph whose start screen polls a redirect-based payment, and turns whatever
 * outcome arrives into an activity result. Creation builds a full-screen fragment container and
 * adds a NavHostFragment that takes the launch extras as its start arguments. While the activity
 * is resumed, a RedirectPoller bound to the nav controller sits in the component's shared listener
 * reference, and onPause clears it. A deep link arriving through onNewIntent is parsed into a
 * YPayResult when the polling screen is showing; otherwise a payment-result link relaunches the
 * app. handlePaymentStatus and finishWithResult convert outcomes into the public result and
 * finish.
 */
package com.yandex.pay.withredirect.internal.redirect

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.commit
import androidx.navigation.fragment.NavHostFragment
import com.yandex.fintechsdk.features.redirect.polling.internal.presentation.RedirectPollingFragment
import com.yandex.pay.payment.Metadata
import com.yandex.pay.payment.OrderId
import com.yandex.pay.payment.YPayResult
import delegate.ResultDelegate
import session.SessionComponent as AppComponent
import app.request4.NamedParams as AnalyticsEvent
import host.ResultHost
import app.locale.ComponentFactory
import app.locale.toComponentFactory
import app.locale.LocalizedActivity
import logging.Logger2
import poller.RedirectPoller
import redirect.polling.RedirectPollingController
import screen.PollingScreen
import app.payment.errors2.MerchantResult
import app.payment.errors2.MerchantSuccess
import app.payment.errors2.PaymentFailureReason

internal class RedirectPollingHostActivity : LocalizedActivity(), ResultHost, ResultDelegate {

    private val controller = RedirectPollingController(this)
    /**
     * Each read casts getComponent() afresh, so a component of any other type throws
     * ClassCastException here.
     */
    private val component: AppComponent
        get() = getComponent() as AppComponent

    override fun componentFactory(): ComponentFactory {
        return controller.toComponentFactory()
    }

    override fun onCreateWithComponent(savedInstanceState: Bundle?) {

        // The container's id is android.R.id.content so that the findFragmentById lookups in
        // onNewIntent and onResume find the NavHostFragment added below.
        val container = FragmentContainerView(this).apply {
            id = android.R.id.content
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }

        setContentView(container)

        // The host is added only on first creation, because after recreation the fragment manager
        // restores it; adding it again would stack a second NavHostFragment.
        if (savedInstanceState == null) {
            val navGraphId = R.xml.pay_nav_graph
            val bundle = Bundle().apply {
                // These are the argument keys NavHostFragment reads for its graph id and for the
                // arguments passed to the graph's start destination.
                putInt("android-support-nav:fragment:graphId", navGraphId)
                // The polling screen reads its params from the extras the contract started this with.
                putBundle("android-support-nav:fragment:startDestinationArgs", intent.extras)
            }
            val navHostFragment = NavHostFragment().apply { arguments = bundle }
            supportFragmentManager.commit {
                add(android.R.id.content, navHostFragment)
                setPrimaryNavigationFragment(navHostFragment)
            }
        }
        // Runs the commit at once so that the NavHostFragment, and with it the navController
        // needed in onResume, already exists.
        supportFragmentManager.executePendingTransactions()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val currentContentFragment = supportFragmentManager.findFragmentById(android.R.id.content)
        // Resolves to null unless the nav host's current primary child is a PollingScreen.
        val childScreenFragment: PollingScreen? = (currentContentFragment as? NavHostFragment)
            ?.let { navHostFragment ->
                return@let navHostFragment.childFragmentManager.primaryNavigationFragment as? PollingScreen
            }

        // While the polling screen is shown, the deep link, which may be null, is consumed as the
        // payment result and no relaunch happens.
        if (childScreenFragment != null) {
            val deepLinkData = intent.data
            childScreenFragment.closeScreenWithResultUrl(deepLinkData)
            return
        }

        // With no polling screen, only a payment-result link restarts the app; any other intent is
        // ignored and the activity stays open.
        if (isPaymentResultLink(intent)) {
            val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(launchIntent)
            }
            // Finishes even when the package has no launch intent.
            finish()
        }
    }

    override fun onPause() {
        // Clearing happens before super so that the shared poller, which holds this activity's nav
        // controller and finish callback, is not kept past the pause.
        component.dependencies.listenerRef.get().set(null)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val currentContentFragment = supportFragmentManager.findFragmentById(android.R.id.content)
        // navController is null when no NavHostFragment occupies the container, and then no poller
        // is registered.
        val navController = (currentContentFragment as? NavHostFragment)?.navController
        if (navController != null) {
            component.dependencies.listenerRef.get().set(
                RedirectPoller(
                    navController,
                    { finish() },
                    Logger2.Logcat
                )
            )
        }
    }

    private fun PollingScreen.closeScreenWithResultUrl(resultUrl: Uri?) {
        // The cast assumes the screen is a RedirectPollingFragment; any other PollingScreen throws
        // here.
        val fragment = this as RedirectPollingFragment
        fragment.viewModel.analytics.report(
            AnalyticsEvent("return_from_web", mapOf("by_deep_link" to true.toString()))
        )
        // The result is delivered to the host taken from the fragment's component
        val resultHost = (fragment.viewModel.componentHolder.component as AppComponent).resultHost
        // A deep link without data counts as a cancellation.
        if (resultUrl != null) {
            val metadata = resultUrl.getQueryParameter("metadata")?.let { Metadata(it) }
            // Example: "?result=success&orderId=42&metadata=m" gives Success with order 42 and
            // metadata m; "success" without orderId gives a Failure; "cancel" and "abort" give
            // Cancelled; "error" and "failure" give a transaction Failure; a missing or unknown
            // value gives "incorrect payment url".
            val res = when (resultUrl.getQueryParameter("result")) {
                "success" -> resultUrl.getQueryParameter("orderId")?.let {
                    YPayResult.Success(
                        metadata = metadata,
                        orderId = OrderId(it)
                    )
                } ?: YPayResult.Failure(
                    metadata = metadata,
                    errorMsg = "failed to parse order ID"
                )

                "cancel" -> YPayResult.Cancelled
                "error" -> YPayResult.Failure(
                    metadata = metadata,
                    errorMsg = "transaction error"
                )

                "failure" -> YPayResult.Failure(
                    metadata = metadata,
                    errorMsg = "transaction error"
                )

                "abort" -> YPayResult.Cancelled
                else -> YPayResult.Failure(
                    metadata = metadata,
                    errorMsg = "incorrect payment url"
                )
            }
            (resultHost as RedirectPollingHostActivity).finishWithResult(res)
        } else {
            (resultHost as RedirectPollingHostActivity).finishWithResult(YPayResult.Cancelled)
        }
    }

    /**
     * A MerchantSuccess becomes Success with merchantId as the order id and no metadata.
     */
    fun handlePaymentStatus(result: MerchantResult) {
        finishWithResult(
            when (result) {
                is MerchantSuccess -> YPayResult.Success(
                    metadata = null,
                    orderId = OrderId(result.merchantId)
                )

                // These failure reasons are reported to the caller as a cancellation, not as a
                // failure.
                PaymentFailureReason.CANCELLED,
                PaymentFailureReason.ORDER_NOT_FOUND,
                PaymentFailureReason.ORDER_EXPIRED,
                PaymentFailureReason.NETWORK_ERROR -> YPayResult.Cancelled

                // These reasons, and any result not matched above, become a Failure with
                // "transaction error".
                PaymentFailureReason.PAYMENT_ERROR,
                PaymentFailureReason.POLLING_TIMEOUT,
                PaymentFailureReason.UNKNOWN -> YPayResult.Failure(
                    metadata = null,
                    errorMsg = "transaction error"
                )

                else -> YPayResult.Failure(metadata = null, errorMsg = "transaction error")
            }
        )
    }

    /**
     * Maps the internal result onto the public com.yandex.pay types field by field, wrapping
     * metadata only when present.
     */
    fun finishWithResult(result: YPayResult) {
        val intent = Intent().apply {
            // This local result shadows the parameter inside apply.
            val result = when (result) {
                is YPayResult.Success -> com.yandex.pay.YPayResult.Success(
                    orderId = com.yandex.pay.OrderId(result.orderId.value),
                    metadata = result.metadata?.let { com.yandex.pay.Metadata(it.value) }
                )

                is YPayResult.Failure -> com.yandex.pay.YPayResult.Failure(
                    errorMsg = result.errorMsg,
                    metadata = result.metadata?.let { com.yandex.pay.Metadata(it.value) }
                )

                YPayResult.Cancelled -> com.yandex.pay.YPayResult.Cancelled
            }
            // The caller reads the outcome from the "ypay_result" extra.
            putExtra("ypay_result", result)
        }
        // Every outcome, Cancelled included, is returned with RESULT_FIRST_USER, so only the extra
        // tells the outcomes apart.
        setResult(Activity.RESULT_FIRST_USER, intent)
        finish()
    }

    companion object {
        /**
         * Equals the RESULT_CANCELED that ErrorResultActivity returns.
         */
        const val DEFAULT_RESULT_CODE = Activity.RESULT_CANCELED

        /**
         * All three checks must hold: for example, a VIEW intent whose path contains
         * "payment-result" and that has no "short_url" extra returns true. The same intent with a
         * short_url extra, or with null data, returns false.
         */
        fun isPaymentResultLink(intent: Intent): Boolean {
            return (intent.action == Intent.ACTION_VIEW)
                    && (intent.data?.path?.contains("payment-result") ?: false)
                    && (intent.getStringExtra("short_url") == null)
        }
    }

}
