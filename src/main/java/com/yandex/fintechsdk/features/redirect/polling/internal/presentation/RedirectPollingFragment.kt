/*
 * Runs a payment redirect: it opens a URL from the fragment arguments in a browser, then waits for
 * the user to come back and checks the payment status. onViewCreated hides every view, wires the
 * buttons and, once per view model, starts the coroutine that matches the current state.
 * renderState shows the spinner and texts for the two loading states, and handleEffect launches
 * the browser. When the state is WaitingForReturn, onStart reports the return and checks the
 * status again. Work shared across view recreation lives on the view model: its stateStore, its
 * initialized flag and its coroutine scope.
 */
package com.yandex.fintechsdk.features.redirect.polling.internal.presentation

import analytics.RedirectEvents
import android.animation.ObjectAnimator
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import base.BaseFragment
import com.yandex.fintechsdk.features.redirect.polling.databinding.FinsdkFragmentRedirectPollingBinding
import app.request4.NamedParams as AnalyticsEvent
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.locale.LocalizedActivity
import session.SessionComponent
import intents.BrowserIntents
import params.RedirectPollingParams
import polling.RedirectPollingViewEffect
import polling.RedirectPollingViewModel
import polling.RedirectPollingViewState
import pollinghost.RedirectPollingHostViewModel
import screen.PollingScreen as RedirectCancelHandler
import utils.launchInScope
import utils.reportError
import utils.viewBinding

internal class RedirectPollingFragment :
    BaseFragment<RedirectPollingViewState, RedirectPollingViewEffect>(R.layout.redirect_polling_fragment),
    RedirectCancelHandler {

    /**
     * Built on first access. The casts throw ClassCastException if the host activity is not a
     * LocalizedActivity or its component is not a SessionComponent.
     */
    override val viewModel: RedirectPollingViewModel by viewModels(
        ownerProducer = { this },
        // Built from the host's component: the payment's analytics, the redirect and its orders.
        factoryProducer = {
            viewModelFactory { initializer { RedirectPollingViewModel((requireActivity() as LocalizedActivity).getComponent() as SessionComponent) } }
        },
    )

    private val hostViewModel: RedirectPollingHostViewModel by viewModels(
        ownerProducer = { requireActivity() },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory },
    )

    /**
     * Parsed from the arguments on first use and cached after that; requireArguments throws
     * IllegalStateException when no arguments were set.
     */
    private val params: RedirectPollingParams by lazy {
        RedirectPollingParams.fromArguments(requireArguments())
    }

    private var spinnerAnimator: ObjectAnimator? = null

    private val binding: FinsdkFragmentRedirectPollingBinding by viewBinding(FinsdkFragmentRedirectPollingBinding::bind)

    /**
     * Every effect leads to the same path: open params.url, report which target opened it, then
     * wait for the user to return.
     */
    override fun handleEffect(viewEffect: RedirectPollingViewEffect) {
        val ctx = requireContext()
        val target = params.target
        val browserPackage = params.packageName
        val uri = Uri.parse(params.url)

        // If the targeted launch throws ActivityNotFoundException or SecurityException, one retry
        // runs with no package so any handler can open the URL. If the retry fails too, an error
        // is reported and the method returns, skipping analytics and waiting.
        try {
            when (target) {
                RedirectPollingParams.Target.ACCOUNT_MANAGER ->
                    ctx.startActivity(BrowserIntents.createViewIntent(ctx, browserPackage, uri))

                RedirectPollingParams.Target.BROWSER -> {
                    val customTabsIntent = CustomTabsIntent.Builder().build()
                    // The android-app scheme plus this app's package name tells the browser which
                    // app opened the tab.
                    val referrer = Uri.parse("android-app://" + ctx.packageName)
                    customTabsIntent.intent.putExtra(Intent.EXTRA_REFERRER, referrer)
                    // Pins the tab to the chosen browser; if that package cannot handle it,
                    // launchUrl throws and the fallback below runs.
                    customTabsIntent.intent.setPackage(browserPackage)
                    customTabsIntent.launchUrl(ctx, uri)
                }
            }
        } catch (e: ActivityNotFoundException) {
            // Fall back to an intent without a target package
            try {
                ctx.startActivity(BrowserIntents.createViewIntent(ctx, null, uri))
            } catch (e: ActivityNotFoundException) {
                reportError(viewModel, "error")
                return
            } catch (e: SecurityException) {
                reportError(viewModel, "error")
                return
            }
        } catch (e: SecurityException) {
            try {
                ctx.startActivity(BrowserIntents.createViewIntent(ctx, null, uri))
            } catch (e: ActivityNotFoundException) {
                reportError(viewModel, "error")
                return
            } catch (e: SecurityException) {
                reportError(viewModel, "error")
                return
            }
        }

        val pollingViewModel = viewModel
        // Chosen from the same target as the launch and reported only after a launch succeeded.
        val event = when (params.target) {
            RedirectPollingParams.Target.ACCOUNT_MANAGER -> RedirectEvents.accountManagerOpened
            RedirectPollingParams.Target.BROWSER -> RedirectEvents.browserOpened
        }
        pollingViewModel.analytics.report(event)
        // Runs in the view model's scope, so the wait outlives this fragment's view.
        pollingViewModel.launchInScope { pollingViewModel.awaitBrowserReturn() }
    }

    /**
     * The two loading states differ only in their title and description strings. WaitingForReturn
     * changes nothing, so the views keep whatever the last state showed.
     */
    override fun renderState(viewState: RedirectPollingViewState) {
        when (viewState) {
            is RedirectPollingViewState.Loading -> {
                binding.also {
                    it.progress.visibility = View.VISIBLE
                    it.progressImage.visibility = View.VISIBLE
                    it.spinnerImage.visibility = View.VISIBLE
                    // Called on every render, so each new loading state restarts the rotation from
                    // 0.
                    startSpinner()
                    it.title.visibility = View.VISIBLE
                    it.title.setText(R.string.pay_redirect_polling_title)
                    it.description.visibility = View.VISIBLE
                    it.description.setText(R.string.pay_redirect_polling_description_deep_link)
                    it.cancelTv.visibility = View.VISIBLE
                    it.cancelLabel.setText(R.string.pay_redirect_polling_btn_cancel)
                }
            }

            is RedirectPollingViewState.DeeplinkLoading -> {
                binding.also {
                    it.progress.visibility = View.VISIBLE
                    it.progressImage.visibility = View.VISIBLE
                    it.spinnerImage.visibility = View.VISIBLE
                    startSpinner()
                    it.title.visibility = View.VISIBLE
                    it.title.setText(R.string.pay_redirect_polling_title_web)
                    it.description.visibility = View.VISIBLE
                    it.description.setText(R.string.pay_redirect_polling_description_web)
                    it.cancelTv.visibility = View.VISIBLE
                    it.cancelLabel.setText(R.string.pay_redirect_polling_btn_cancel)
                }
            }

            is RedirectPollingViewState.WaitingForReturn -> Unit
        }
    }

    /**
     * Any earlier animator is cancelled first, so repeated renders never leave two animators
     * rotating the same view.
     */
    private fun startSpinner() {
        spinnerAnimator?.cancel()
        spinnerAnimator = null

        binding.spinnerImage.rotation = 0f

        // Same timing as the other loading spinners: one turn per 1000 ms, without end, at
        // constant speed.
        spinnerAnimator = ObjectAnimator.ofFloat(binding.spinnerImage, "rotation", 0f, 360f).apply {
            repeatCount = ObjectAnimator.INFINITE
            duration = 1000L
            interpolator = LinearInterpolator()
            start()
        }
    }

    /**
     * Stops the spinner before the view is destroyed so it does not keep a reference to the old
     * view.
     */
    override fun onDestroyView() {
        spinnerAnimator?.cancel()
        spinnerAnimator = null
        super.onDestroyView()
    }

    /**
     * Runs again when the user comes back from the browser. In that case the state is
     * WaitingForReturn, so the return is reported and the payment status is checked.
     */
    override fun onStart() {
        super.onStart()
        val pollingViewModel = viewModel
        if (pollingViewModel.stateStore.state.value is RedirectPollingViewState.WaitingForReturn) {
            // The parameter value is the string false, marking a return that did not come through
            // a deep link.
            val event = AnalyticsEvent("return_from_web", mapOf("by_deep_link" to false.toString()))
            pollingViewModel.analytics.report(event)
            pollingViewModel.launchInScope { pollingViewModel.checkPaymentStatus() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pollingBinding = binding
        // Clears spinner state left over from an earlier view before anything is rendered.
        binding.also {
            spinnerAnimator?.cancel()
            spinnerAnimator = null
            it.spinnerImage.rotation = 0f
        }
        binding.also {
            // Hide all views initially, renderState(viewState) will show what's needed
            it.progress.isVisible = false
            it.progressImage.isVisible = false
            it.spinnerImage.isVisible = false
            it.title.isVisible = false
            it.description.isVisible = false
            it.cancelTv.isVisible = false
        }

        // The progress view closes the flow, while cancelTv cancels it.
        pollingBinding.progress.setOnClickListener {
            viewModel.onCloseClick()
        }

        pollingBinding.cancelTv.setOnClickListener {
            viewModel.onCancelClick()
        }

        val pollingViewModel = viewModel
        // The flow is started only once per view model
        if (pollingViewModel.initialized) {
            return
        }
        pollingViewModel.initialized = true
        // The entry point follows the current state: Loading starts the redirect, WaitingForReturn
        // checks the payment status, and DeeplinkLoading polls the deep-link status.
        when (pollingViewModel.stateStore.state.value) {
            is RedirectPollingViewState.Loading ->
                pollingViewModel.launchInScope { pollingViewModel.startRedirect() }

            is RedirectPollingViewState.WaitingForReturn ->
                pollingViewModel.launchInScope { pollingViewModel.checkPaymentStatus() }

            is RedirectPollingViewState.DeeplinkLoading ->
                pollingViewModel.launchInScope { pollingViewModel.pollDeeplinkStatus() }
        }
    }
}
