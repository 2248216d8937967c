package org.koin.generated.DefaultKy

import com.google.gson.annotations.SerializedName

/**
 * SerializedName attaches the names "key" and "value" independently of the property names.
 */
class KeyValueParam(
    @SerializedName("key")
    private val key : String,
    @SerializedName("value")
    private val value : String
)
