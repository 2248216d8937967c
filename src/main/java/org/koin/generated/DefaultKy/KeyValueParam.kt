package org.koin.generated.DefaultKy

import com.google.gson.annotations.SerializedName as b_2

/**
 * b_2 attaches the names "key" and "value" independently of the property names.
 */
class KeyValueParam(
    @b_2("key")
    private val key : String,
    @b_2("value")
    private val value : String
)
