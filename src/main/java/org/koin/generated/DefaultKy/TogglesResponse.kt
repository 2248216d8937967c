/*
 * Gson model for a feature-toggle response that maps JSON keys onto differently named nullable
 * Boolean properties. A key missing from the JSON leaves its property null. toString prints all
 * four values under their property names.
 */
package org.koin.generated.DefaultKy

import com.google.gson.annotations.SerializedName

class TogglesResponse(@SerializedName("zaltaFenWebViewEnabled") val sidWebViewEnabled: Boolean? = null, @SerializedName("sberIDOIDC2AppEnabled") val sidDOIDC2AppEnabled: Boolean? = null, @SerializedName("zaltaFenAppTokenEnabled") val sidAppTokenEnabled: Boolean? = null, @SerializedName("app2appDialogEnabled") val app2appDialogEnabled: Boolean? = null) {
    override fun toString(): String {
        return "TogglesResponse(sidWebViewEnabled=" + sidWebViewEnabled + ", sidDOIDC2AppEnabled=" + sidDOIDC2AppEnabled + ", sidAppTokenEnabled=" + sidAppTokenEnabled + ", app2appDialogEnabled=" + app2appDialogEnabled + ")"
    }
}
