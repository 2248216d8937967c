package org.koin.generated.DefaultKy

import com.google.gson.annotations.SerializedName as b_2

import sid.sdk.core.global.models.TypeAuthModel

class AuthSession(
    @b_2("token") val token: String,
    @b_2("createTime") val createTime: Long,
    @b_2("typeAuth") val typeAuth: TypeAuthModel?
) {
    /**
     * Not constructor parameters, so code and state start as empty strings when built in code.
     */
    @b_2("code") private val code: String = ""

    @b_2("state") private val state: String = ""
}
