package sdkversion

/** The SDK's version string (app.modules.CoreModule reads it from the resources). */
class SdkVersionProvider(val version: String)
