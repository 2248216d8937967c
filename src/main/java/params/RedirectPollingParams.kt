package params

import android.os.Bundle

/** The payment page the polling screen opens, where, and in which app (the extras its host was started with). */
data class RedirectPollingParams(val url: String, val target: Target, val packageName: String?) {
    enum class Target {
        BROWSER,
        ACCOUNT_MANAGER,
    }

    companion object {
        fun fromArguments(arguments: Bundle): RedirectPollingParams = RedirectPollingParams(
            url = arguments.getString("payment_url").orEmpty(),
            target = if (arguments.getString("redirect_polling_target") == "account_manager") Target.ACCOUNT_MANAGER else Target.BROWSER,
            packageName = arguments.getString("browser_package_name"),
        )
    }
}
