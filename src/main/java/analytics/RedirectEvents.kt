/*
 * Names the redirect flow's two analytics events, each sent without parameters.
 */
package analytics

import app.request4.NamedParams

object RedirectEvents {
    val browserOpened = NamedParams("redirect_browser_opened", emptyMap<String, String>())
    val accountManagerOpened = NamedParams("redirect_account_manager_opened", emptyMap<String, String>())
}
