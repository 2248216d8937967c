/*
 * Flag values read by Gson from JSON, with each field mapped to the key named in its
 * SerializedName. Every field is a boxed or reference type, and Gson fills this class without
 * calling its constructor when it lacks a no-argument one. Keys absent from the JSON therefore
 * leave null, not false, zero or an empty set. The getters return the stored sets as they are.
 */
package org.koin.generated.DefaultKy;

import java.util.Set;

import com.google.gson.annotations.SerializedName;

public final class DynamicFlagsEntity {
    /**
     * The JSON key differs from the field name; renaming the field keeps the mapping, but changing
     * the annotation stops existing payloads from filling it.
     */
    @SerializedName("hHostWebViewList")
    private final Set<String> hideHostWebViewSet;
    @SerializedName("webViewClearEnabled")
    private final Boolean webViewClearEnabled;
    @SerializedName("webViewClearList")
    private final Set<String> webViewClearList;
    @SerializedName("debugModeList")
    private final Set<String> debugModeList;
    @SerializedName("timerShowNativeLoad")
    private final Integer timerShowNativeLoad;

    public DynamicFlagsEntity(Set<String> hideHostWebViewSet, Boolean webViewClearEnabled, Set<String> webViewClearList, Set<String> debugModeList, Integer timerShowNativeLoad) {
        this.hideHostWebViewSet = hideHostWebViewSet;
        this.webViewClearEnabled = webViewClearEnabled;
        this.webViewClearList = webViewClearList;
        this.debugModeList = debugModeList;
        this.timerShowNativeLoad = timerShowNativeLoad;
    }

    public final Set<String> getHideHostWebViewSet() {
        return this.hideHostWebViewSet;
    }

    /**
     * May return null when the key was absent, so callers must tell null apart from false.
     */
    public final Boolean getWebViewClearEnabled() {
        return this.webViewClearEnabled;
    }

    public final Set<String> getWebViewClearList() {
        return this.webViewClearList;
    }

    public final Set<String> getDebugModeList() {
        return this.debugModeList;
    }

    public final Integer getTimerShowNativeLoad() {
        return this.timerShowNativeLoad;
    }

    @Override
    public final String toString() {
        return "DynamicFlagsEntity(hideHostWebViewSet=" + this.hideHostWebViewSet + ", webViewClearEnabled=" + this.webViewClearEnabled + ", webViewClearList=" + this.webViewClearList + ", debugModeList=" + this.debugModeList + ", timerShowNativeLoad=" + this.timerShowNativeLoad + ")";
    }
}
