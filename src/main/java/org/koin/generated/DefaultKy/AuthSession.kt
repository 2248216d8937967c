/*
 * Gson model of an auth session: token, creation time and optional auth type from the constructor,
 * plus code and state fields initialized as empty strings.
 */
package org.koin.generated.DefaultKy

import com.google.gson.annotations.SerializedName

import sid.sdk.core.global.models.TypeAuthModel

class AuthSession(
    @SerializedName("token") val token: String,
    @SerializedName("createTime") val createTime: Long,
    @SerializedName("typeAuth") val typeAuth: TypeAuthModel?
) {
    @SerializedName("code") private val code: String = ""

    @SerializedName("state") private val state: String = ""
}
