package sid.sdk.core.global.models

/**
 * How a sign-in runs: from the app to the ID provider's app, from the app to the web, or OIDC into
 * the ID provider's app. type is the value sent as auth_type.
 */
enum class TypeAuthModel(val type: String) {
    APP_2_APP("APP_2_APP"),
    APP_2_WEB("APP_2_WEB"),
    OIDC_2_APP("OIDC_2_APP")
}
