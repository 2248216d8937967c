/*
 * Describes the JSON body of a bind request: a key type string plus a nested public key,
 * serialized under snake_case field names.
 */
package dpop.bind.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.fintechsdk.data.auth.impl.internal.dpop.datasources.network.requesters.bind.request.BindAuthRequestDto")
internal class BindAuthRequestDto(
    @SerialName("key_type")
    val keyType: String,
    @SerialName("public_key")
    val publicKey: PublicKeyDto,
)
