/*
 * A Gson-mapped holder for the meta, profile and data list, with private fields and no accessors.
 */
package org.koin.generated.DefaultKy

import com.google.gson.annotations.SerializedName

class ProfileResponse (
    @SerializedName("meta") private val meta: ResponseMeta,
    @SerializedName("profile") private val profile: ResponseProfile,
    @SerializedName("data") private val data: List<ResponseItem>,
)
