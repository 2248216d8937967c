package org.koin.generated.DefaultKy

import com.google.gson.annotations.SerializedName

/**
 * Настройки WebView.
 */
public class WebViewSettings constructor(
    @SerializedName("hideHostWebViewList") public val hideHostWebViewSet: Set<String>? = null,

    @SerializedName("webViewClearEnabled") public val webViewClearEnabled: Boolean? = null,

    @SerializedName("webViewClearList") public val webViewClearList: Set<String>? = null,

    @SerializedName("debugModeList") public val debugModeList: Set<String>? = null,

    @SerializedName("timerShowNativeLoad") public val timerShowNativeLoad: Int? = null
)
