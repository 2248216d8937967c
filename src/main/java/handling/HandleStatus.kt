package handling

/** How a deeplink's handling ended (app.deeplink.InstallResultMapping maps it for switches). */
enum class HandleStatus {
    HANDLED,
    FAILED,
    NOT_HANDLED,
}
