/*
 * Tests how WidgetController loads a promo banner when the first load is unauthorized. The fetcher
 * is swapped for one that records each request's BstRefreshPolicy and, for FORCE, either writes a
 * new token into the session flow or throws. A default request should record IF_NEEDED then FORCE
 * and render the banner. With refresh off, the load should record SKIP and fail with status 401.
 * If the forced refresh throws, its error is what the caller gets.
 */
package widget

import analytics.Analytics
import analytics.FlexScreenDefaults
import app.auth4.AuthToken
import app.auth4.ContextualStateHolder
import app.auth4.Credentials
import app.evsanix.EvsaNixVersionProvider
import app.network.ApiClient
import app.payment.ui.BannerSize
import app.promo.ProductEventReporter
import app.suspend.second.PromoBannerRequester
import app.widget3.PromoBannerLoader
import android.widget.TextView
import com.yandex.div.core.Div2Context
import com.yandex.div.core.DivConfiguration
import com.yandex.div.core.images.DivImageLoader
import com.yandex.div.core.view2.Div2View
import evsanix.EvsaNixAdapter
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import logging.Logger2
import network.TokenInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import payment.widget.PromoBannerJsonLoader
import payment.widget.WidgetController
import payserver.PayServer

@RunWith(RobolectricTestRunner::class)
class WidgetLoaderTest {
    /**
     * The session state the ApiClient reads; the fetcher writes the refreshed AuthToken here.
     */
    private val current = MutableStateFlow<Any?>(null)
    /**
     * Only getSessionState is backed by shared state; setEnabled and setListener do nothing, and
     * getEvents returns a new flow on each call.
     */
    private val session = object : ContextualStateHolder {
        override fun getSessionState(): MutableStateFlow<Any?> = current
        override fun setEnabled(enabled: Boolean) {}
        override fun getEvents(): MutableStateFlow<Any?> = MutableStateFlow(null)
        override fun setListener(credentials: Credentials?) {}
    }
    /**
     * The adapter is kept in a field so the test can read its variable controller after loading.
     * The image loader object overrides nothing.
     */
    private val evsaNix = EvsaNixAdapter(Div2Context(RuntimeEnvironment.getApplication(), DivConfiguration.Builder(object : DivImageLoader {}).build()))
    /**
     * Policies of every fetcher call, in call order, across all loads in one test.
     */
    private val policies = mutableListOf<BstRefreshPolicy>()

    private fun promoBanner(): WidgetController {
        PayServer.get()
        val requester = PromoBannerRequester(ApiClient(session), MutableStateFlow(true))
        // "cashback" and "main", with BannerSize.LARGE, come back in the rendered banner as the
        // tag promo_banner_cashback and the text "size large, placement main".
        val jsonLoader = PromoBannerJsonLoader("cashback", Logger2.Logcat, "main", PromoBannerLoader(EvsaNixVersionProvider("31.0"), requester), BannerSize.LARGE)
        return WidgetController(FlexScreenDefaults(ProductEventReporter(Analytics())), Logger2.Logcat, jsonLoader, evsaNix)
    }

    @Test
    fun unauthorizedLoadIsRetriedOnceAfterAForcedBstRefresh() = runBlocking {
        val banner = promoBanner()
        // The forced refresh brings the session its new token.
        banner.fetcher = { request -> policies += request.bstRefreshPolicy; if (request.bstRefreshPolicy == BstRefreshPolicy.FORCE) current.value = AuthToken("bst-2") }
        // A default RefreshRequest is recorded as IF_NEEDED; after the 401 the load is retried
        // once as FORCE and yields the rendered Div2View.
        val view = banner.loadWidget(RefreshRequest()).getOrThrow() as Div2View
        assertEquals(listOf(BstRefreshPolicy.IF_NEEDED, BstRefreshPolicy.FORCE), policies)
        assertEquals("promo_banner_cashback", view.dataTag.id)
        // Collects the texts of the first child's children, each of which is cast to TextView.
        val texts = (view.getChildAt(0) as android.view.ViewGroup).let { box -> (0 until box.childCount).map { (box.getChildAt(it) as TextView).text.toString() } }
        assertEquals(listOf("Sign in to pay in one tap: cashback", "Authorize", "Loyalty program", "size large, placement main"), texts)
        // After the load the updating flag is back to false.
        assertEquals(false, evsaNix.variableController.get("global_quickpay_widget_is_updating")!!.getValue())
    }

    @Test
    fun unauthorizedLoadFailsWithoutRetryUnderSkipOrWhenTheRefreshFails() = runBlocking {
        val banner = promoBanner()
        banner.fetcher = { request -> policies += request.bstRefreshPolicy; if (request.bstRefreshPolicy == BstRefreshPolicy.FORCE) throw IOException("BST refresh failed") }
        // refresh = false is recorded as SKIP and gets no retry; the failure is a TokenInfo
        // carrying status 401.
        assertEquals(401, (banner.loadWidget(RefreshRequest(refresh = false)).exceptionOrNull() as TokenInfo).statusCode)
        // The default request retries with FORCE, which throws, and the IOException replaces the
        // 401 as the result.
        assertEquals("BST refresh failed", banner.loadWidget(RefreshRequest()).exceptionOrNull()!!.message)
        // Across both loads: SKIP from the first, then IF_NEEDED and FORCE from the second, with
        // no further retry.
        assertEquals(listOf(BstRefreshPolicy.SKIP, BstRefreshPolicy.IF_NEEDED, BstRefreshPolicy.FORCE), policies)
    }
}
