/*
 * Holds a public key in JWK-style form, with curve, key type and both coordinates serialized under
 * the short names crv, kty, x and y.
 */
package dpop.bind.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Coordinates are stored as the strings given, with no encoding or length check here.
 */
@Serializable
@SerialName("com.yandex.fintechsdk.data.auth.impl.internal.dpop.datasources.network.requesters.bind.request.PublicKeyDto")
internal class PublicKeyDto(
    @SerialName("crv")
    val curve: String,
    @SerialName("kty")
    val keyType: String,
    @SerialName("x")
    val xCoordinate: String,
    @SerialName("y")
    val yCoordinate: String,
) {
    // EC P-256 public key given by its x and y coordinates
    constructor(x: String, y: String) : this(
        curve = "P-256",
        keyType = "EC",
        xCoordinate = x,
        yCoordinate = y,
    )
}
