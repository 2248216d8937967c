package app.cardmeta

import app.flow.HttpMethod
import app.flow.Request2
import vp.c_2
import vp.j
import vp.z_2

class CardMetaRequest(
    override val baseUrl: String,
    private val body: CardMetaBody,
) : Request2() {
    override val method: HttpMethod = HttpMethod.POST
    override val name: String = "cardmeta"
    override val path: String = "/api/v2/cardmeta"

    /**
     * The body is encoded on every call with CardMetaBody's generated serializer.
     */
    override fun createBody(): z_2 = j(c_2.d.c(CardMetaBody.serializer(), body))
}
