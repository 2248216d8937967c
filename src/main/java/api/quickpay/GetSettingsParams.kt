package api.quickpay

/** The settings request takes no parameters. */
object GetSettingsParams
