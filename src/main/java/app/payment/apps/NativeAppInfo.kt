package app.payment.apps

/** An installed app that can take the payment. */
data class NativeAppInfo(val packageName: String)
