package org.koin.generated.DefaultKy

import com.google.gson.annotations.SerializedName as b_2

/**
 * All three properties are private and non-nullable, and each is tagged with its key string.
 */
class ProfileResponse (
    @b_2("meta") private val meta: ResponseMeta,
    @b_2("profile") private val profile: ResponseProfile,
    @b_2("data") private val data: List<ResponseItem>,
)
