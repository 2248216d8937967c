package org.koin.generated.DefaultKy

import com.google.gson.annotations.SerializedName as b_2

/**
 * Настройки WebView.
 */
public class WebViewSettings constructor(
    @b_2("hideHostWebViewList") public val hideHostWebViewSet: Set<String>? = null,

    @b_2("webViewClearEnabled") public val webViewClearEnabled: Boolean? = null,

    @b_2("webViewClearList") public val webViewClearList: Set<String>? = null,

    @b_2("debugModeList") public val debugModeList: Set<String>? = null,

    @b_2("timerShowNativeLoad") public val timerShowNativeLoad: Int? = null
)
